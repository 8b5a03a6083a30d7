// Stand-in for the host (Minecraft NbtElement): called members only.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte BYTE_TYPE = 1;
    byte SHORT_TYPE = 2;
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte FLOAT_TYPE = 5;
    byte DOUBLE_TYPE = 6;
    byte BYTE_ARRAY_TYPE = 7;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    byte LONG_ARRAY_TYPE = 12;
    int NUMBER_TYPE = 99;

    /** getType */
    byte method_10711();

    /** copy */
    class_2520 method_10707();

    /** asString */
    String method_10714();

    /** Writes the payload (without type id or name). */
    void write(DataOutput out) throws IOException;

    /** Reads a payload of the given type. */
    static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case STRING_TYPE:
                return class_2519.method_23256(in.readUTF());
            case LIST_TYPE: {
                // The header's element type is read and dropped, and each element then brings its
                // own type byte. This matches class_2499.write here but not Minecraft's list
                // layout.
                in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(read(in.readByte(), in));
                }
                return list;
            }
            case COMPOUND_TYPE: {
                class_2487 compound = new class_2487();
                while (true) {
                    byte childType = in.readByte();
                    if (childType == 0) {
                        return compound;
                    }
                    String key = in.readUTF();
                    compound.method_10566(key, read(childType, in));
                }
            }
            default:
                return NbtPrimitive.read(type, in);
        }
    }
}
