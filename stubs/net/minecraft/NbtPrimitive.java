// Stand-in for the host (Minecraft's numeric and array NBT elements: NbtByte, NbtInt, NbtLong, ...).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class NbtPrimitive implements class_2520 {
    private final byte type;
    private final Object value;

    public NbtPrimitive(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public Number number() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public byte method_10711() {
        return type;
    }

    @Override
    public class_2520 method_10707() {
        Object v = value;
        if (v instanceof byte[] a) {
            v = a.clone();
        } else if (v instanceof int[] a) {
            v = a.clone();
        } else if (v instanceof long[] a) {
            v = a.clone();
        }
        return new NbtPrimitive(type, v);
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (type) {
            case BYTE_TYPE -> out.writeByte(number().byteValue());
            case SHORT_TYPE -> out.writeShort(number().shortValue());
            case INT_TYPE -> out.writeInt(number().intValue());
            case LONG_TYPE -> out.writeLong(number().longValue());
            case FLOAT_TYPE -> out.writeFloat(number().floatValue());
            case DOUBLE_TYPE -> out.writeDouble(number().doubleValue());
            case BYTE_ARRAY_TYPE -> {
                byte[] a = (byte[]) value;
                out.writeInt(a.length);
                out.write(a);
            }
            case INT_ARRAY_TYPE -> {
                int[] a = (int[]) value;
                out.writeInt(a.length);
                for (int i : a) {
                    out.writeInt(i);
                }
            }
            case LONG_ARRAY_TYPE -> {
                long[] a = (long[]) value;
                out.writeInt(a.length);
                for (long l : a) {
                    out.writeLong(l);
                }
            }
            default -> throw new IOException("Unknown NBT type " + type);
        }
    }

    /**
     * Unlike Minecraft, which counts the bytes it reads against a size tracker and throws past its
     * limit, this read allocates an array of whatever length the stream gives.
     */
    static NbtPrimitive read(byte type, DataInput in) throws IOException {
        switch (type) {
            case BYTE_TYPE:
                return new NbtPrimitive(type, in.readByte());
            case SHORT_TYPE:
                return new NbtPrimitive(type, in.readShort());
            case INT_TYPE:
                return new NbtPrimitive(type, in.readInt());
            case LONG_TYPE:
                return new NbtPrimitive(type, in.readLong());
            case FLOAT_TYPE:
                return new NbtPrimitive(type, in.readFloat());
            case DOUBLE_TYPE:
                return new NbtPrimitive(type, in.readDouble());
            case BYTE_ARRAY_TYPE: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new NbtPrimitive(type, a);
            }
            case INT_ARRAY_TYPE: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readInt();
                }
                return new NbtPrimitive(type, a);
            }
            case LONG_ARRAY_TYPE: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readLong();
                }
                return new NbtPrimitive(type, a);
            }
            default:
                throw new IOException("Unknown NBT type " + type);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NbtPrimitive p) || p.type != type) {
            return false;
        }
        return Objects.deepEquals(value, p.value);
    }

    @Override
    public int hashCode() {
        return 31 * type + Arrays.deepHashCode(new Object[] {value});
    }

    @Override
    public String toString() {
        return switch (type) {
            case BYTE_TYPE -> value + "b";
            case SHORT_TYPE -> value + "s";
            case LONG_TYPE -> value + "L";
            case FLOAT_TYPE -> value + "f";
            case DOUBLE_TYPE -> value + "d";
            // Array text differs from Minecraft, which puts no space after commas and gives each
            // byte and long element a B or L suffix: bytes 1, 2 give "[B;1, 2]" here but
            // "[B;1B,2B]" there.
            case BYTE_ARRAY_TYPE -> "[B;" + Arrays.toString((byte[]) value).replaceAll("[\\[\\]]", "") + "]";
            case INT_ARRAY_TYPE -> "[I;" + Arrays.toString((int[]) value).replaceAll("[\\[\\]]", "") + "]";
            case LONG_ARRAY_TYPE -> "[L;" + Arrays.toString((long[]) value).replaceAll("[\\[\\]]", "") + "]";
            default -> String.valueOf(value);
        };
    }
}
