// Stand-in for the host (Fabric ClientPlayNetworking): packets go straight to the in-process server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    /** Registers the client receiver of a channel; false (and no change) if one is already registered. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /**
     * Sends to the server: a copy of buf's readable bytes goes to the server receiver of channel, with
     * the server player whose UUID is the client player's. Dropped when there is no such player.
     */
    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        MinecraftServer server = MinecraftServer.getCurrent();
        // Outside a game this stub drops the packet silently, unlike Fabric, which throws
        // IllegalStateException.
        if (client.field_1724 == null || server == null) {
            return;
        }
        class_3222 player = server.method_3760().method_14602(client.field_1724.method_5667());
        if (player == null) {
            return;
        }
        ServerPlayNetworking.receiveFromClient(player, channel, PacketByteBufs.copy(buf));
    }

    /**
     * Delivers a packet sent by the server to target to the client receiver of channel. Unknown
     * channels are ignored, and so are packets for a player other than the client's own player.
     * Returns whether a receiver was called.
     */
    public static boolean receiveFromServer(class_3222 target, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) {
            return false;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && target != null
                && !client.field_1724.method_5667().equals(target.method_5667())) {
            return false;
        }
        handler.receive(client, client.method_1562(), buf, ClientPlayNetworking::send);
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
