// Stand-in for the host (Minecraft ServerPlayNetworkHandler): packets sent are only recorded.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    /** player */
    public final class_3222 field_14140;
    private final MinecraftServer server;
    /** Every packet passed to method_14364, in order. */
    public final List<Object> sentPackets = new ArrayList<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** sendPacket: recorded in sentPackets, nothing else. */
    public void method_14364(Object packet) {
        sentPackets.add(packet);
    }
}
