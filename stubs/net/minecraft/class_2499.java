// Stand-in for the host (Minecraft NbtList): called members only.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends java.util.AbstractList<Object> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    private byte elementType = 0;

    public class_2499() {
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object set(int index, Object element) {
        class_2520 e = check(element);
        return items.set(index, e);
    }

    @Override
    public void add(int index, Object element) {
        class_2520 e = check(element);
        items.add(index, e);
    }

    @Override
    public Object remove(int index) {
        Object removed = items.remove(index);
        if (items.isEmpty()) {
            elementType = 0;
        }
        return removed;
    }

    private class_2520 check(Object element) {
        if (!(element instanceof class_2520 e)) {
            throw new UnsupportedOperationException("Not an NBT element: " + element);
        }
        if (elementType != 0 && e.method_10711() != elementType && !items.isEmpty()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + e.method_10711()
                    + " to list of " + elementType);
        }
        elementType = e.method_10711();
        return e;
    }

    /** getHeldType */
    public byte method_10601() {
        return items.isEmpty() ? 0 : elementType;
    }

    /** getCompound(index): empty compound when absent or not a compound. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < items.size() && items.get(index) instanceof class_2487 c) {
            return c;
        }
        return new class_2487();
    }

    /** getString(index): a string element's value, other elements' text form, "" when absent. */
    public String method_10608(int index) {
        if (index < 0 || index >= items.size()) {
            return "";
        }
        class_2520 e = items.get(index);
        return e instanceof class_2519 s ? s.method_10714() : e.toString();
    }

    @Override
    public byte method_10711() {
        return LIST_TYPE;
    }

    @Override
    public class_2520 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) {
            copy.add(e.method_10707());
        }
        return copy;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(method_10601());
        out.writeInt(items.size());
        for (class_2520 e : items) {
            // Each element is written with its own type byte here. Minecraft's list layout names
            // the element type once, in the header, and then writes bare payloads, so the bytes
            // from the two do not match.
            out.writeByte(e.method_10711());
            e.write(out);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(items.get(i));
        }
        return sb.append(']').toString();
    }
}
