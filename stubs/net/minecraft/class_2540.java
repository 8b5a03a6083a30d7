// Stand-in for the host (Minecraft PacketByteBuf): called members only. Wraps a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    /** The wrapped netty buffer. */
    public ByteBuf unwrap() {
        return parent;
    }

    /** The readable bytes, without moving the reader index. */
    public byte[] copyReadableBytes() {
        byte[] bytes = new byte[parent.readableBytes()];
        parent.getBytes(parent.readerIndex(), bytes);
        return bytes;
    }

    // ---- Minecraft types ----

    /** readBlockPos */
    public class_2338 method_10811() {
        // A position travels as three ints here; Minecraft packs it into one long.
        int x = parent.readInt();
        int y = parent.readInt();
        int z = parent.readInt();
        return new class_2338(x, y, z);
    }

    /** writeBlockPos */
    public class_2540 method_10807(class_2338 pos) {
        parent.writeInt(pos.method_10263());
        parent.writeInt(pos.method_10264());
        parent.writeInt(pos.method_10260());
        return this;
    }

    /** readUuid (two longs) */
    public UUID method_10790() {
        return new UUID(parent.readLong(), parent.readLong());
    }

    /** writeUuid (two longs) */
    public class_2540 method_10797(UUID uuid) {
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    /** readString (var-int byte length, then UTF-8) */
    public String method_19772() {
        int length = readVarInt();
        // Only the count of readable bytes bounds the length here; Minecraft also enforces a
        // maximum string length and fails on longer strings.
        if (length < 0 || length > parent.readableBytes()) {
            throw new IllegalStateException("String length " + length + " exceeds the readable bytes");
        }
        String s = parent.toString(parent.readerIndex(), length, StandardCharsets.UTF_8);
        parent.skipBytes(length);
        return s;
    }

    /** writeString */
    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    private int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = parent.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 0x80) != 0);
        return value;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            parent.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        parent.writeByte(value);
    }

    // ---- plain ByteBuf methods ----

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    public int readInt() {
        return parent.readInt();
    }

    public class_2540 writeInt(int value) {
        parent.writeInt(value);
        return this;
    }

    public long readLong() {
        return parent.readLong();
    }

    public class_2540 writeLong(long value) {
        parent.writeLong(value);
        return this;
    }

    public double readDouble() {
        return parent.readDouble();
    }

    public class_2540 writeDouble(double value) {
        parent.writeDouble(value);
        return this;
    }

    public int readableBytes() {
        return parent.readableBytes();
    }

    /** A copy of the readable bytes as a new netty buffer (indexes of this one unchanged). */
    public ByteBuf copy() {
        return parent.copy();
    }
}
