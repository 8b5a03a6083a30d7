// Stand-in for the host (Fabric PacketByteBufs): called members only.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;

public final class PacketByteBufs {
    private PacketByteBufs() {
    }

    public static class_2540 create() {
        return new class_2540(Unpooled.buffer());
    }

    /** A new buffer holding a copy of the readable bytes of buf (buf's indexes unchanged). */
    public static class_2540 copy(class_2540 buf) {
        return new class_2540(Unpooled.wrappedBuffer(buf.copyReadableBytes()));
    }
}
