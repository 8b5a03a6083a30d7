// Stand-in for the host (Minecraft NbtCompound): called members only.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Entries keep insertion order here, so write and toString list keys in the order they were
     * put; Minecraft's NbtCompound keeps them in a HashMap, whose order does not follow insertion.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    // ---- put ----

    /** put */
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return entries.put(key, element);
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, new NbtPrimitive(INT_TYPE, value));
    }

    /** putLong */
    public void method_10544(String key, long value) {
        entries.put(key, new NbtPrimitive(LONG_TYPE, value));
    }

    /** putFloat */
    public void method_10548(String key, float value) {
        entries.put(key, new NbtPrimitive(FLOAT_TYPE, value));
    }

    /** putDouble */
    public void method_10549(String key, double value) {
        entries.put(key, new NbtPrimitive(DOUBLE_TYPE, value));
    }

    /** putBoolean (stored as a byte) */
    public void method_10556(String key, boolean value) {
        entries.put(key, new NbtPrimitive(BYTE_TYPE, (byte) (value ? 1 : 0)));
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    /** putUuid (stored as an int array of four) */
    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        int[] a = {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
        entries.put(key, new NbtPrimitive(INT_ARRAY_TYPE, a));
    }

    // ---- get ----

    /** get */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** getType: 0 when absent */
    public byte method_10540(String key) {
        class_2520 e = entries.get(key);
        return e == null ? 0 : e.method_10711();
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** contains(key, type); type 99 means any number */
    public boolean method_10573(String key, int type) {
        byte t = method_10540(key);
        if (t == type) {
            return true;
        }
        return type == NUMBER_TYPE && t >= BYTE_TYPE && t <= DOUBLE_TYPE;
    }

    private Number number(String key) {
        if (method_10573(key, NUMBER_TYPE)) {
            return ((NbtPrimitive) entries.get(key)).number();
        }
        return 0;
    }

    /** getInt */
    public int method_10550(String key) {
        return number(key).intValue();
    }

    /** getLong */
    public long method_10537(String key) {
        return number(key).longValue();
    }

    /** getFloat */
    public float method_10583(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double method_10574(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean */
    public boolean method_10577(String key) {
        return number(key).byteValue() != 0;
    }

    /** getString: "" when absent or not a string */
    public String method_10558(String key) {
        class_2520 e = entries.get(key);
        return e instanceof class_2519 s ? s.method_10714() : "";
    }

    /** getUuid */
    public UUID method_25926(String key) {
        class_2520 e = entries.get(key);
        if (e instanceof NbtPrimitive p && p.getValue() instanceof int[] a && a.length == 4) {
            long most = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
            long least = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
            return new UUID(most, least);
        }
        throw new IllegalArgumentException("Expected UUID-Tag to be of type int array for key " + key);
    }

    /** containsUuid */
    public boolean method_25928(String key) {
        class_2520 e = entries.get(key);
        return e instanceof NbtPrimitive p && p.getValue() instanceof int[] a && a.length == 4;
    }

    /** getCompound: a new empty compound when absent */
    public class_2487 method_10562(String key) {
        class_2520 e = entries.get(key);
        return e instanceof class_2487 c ? c : new class_2487();
    }

    /** getList(key, elementType): a new empty list when absent or holding another type */
    public class_2499 method_10554(String key, int type) {
        class_2520 e = entries.get(key);
        if (e instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** getKeys */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** remove */
    public void method_10551(String key) {
        entries.remove(key);
    }

    /** getSize */
    public int method_10546() {
        return entries.size();
    }

    /** isEmpty */
    public boolean method_33133() {
        return entries.isEmpty();
    }

    // ---- element ----

    @Override
    public byte method_10711() {
        return COMPOUND_TYPE;
    }

    /** copy */
    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            copy.entries.put(e.getKey(), e.getValue().method_10707());
        }
        return copy;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            // Keys are appended unquoted here, and each value by its own toString; Minecraft's
            // text form quotes any key that holds characters outside its plain set.
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
