// Stand-in for the host (Fabric ServerPlayNetworking): packets go straight to the in-process client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {
    }

    /** Registers the server receiver of a channel; false (and no change) if one is already registered. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Sends to the client: a copy of buf's readable bytes goes to the client receiver of channel. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientPlayNetworking.receiveFromServer(player, channel, PacketByteBufs.copy(buf));
    }

    /**
     * Delivers a packet from player's client to the server receiver of channel (unknown channels are
     * ignored). Returns whether a receiver was called.
     */
    public static boolean receiveFromClient(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) {
            return false;
        }
        MinecraftServer server = MinecraftServer.getCurrent();
        handler.receive(server, player, player.field_13987, buf, (id, reply) -> send(player, id, reply));
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
                PacketSender responseSender);
    }
}
