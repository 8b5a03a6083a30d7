// Stand-in for the host (Minecraft client world): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** ClientWorld: sees the server world's blocks and block entities (shared maps); isClient is true. */
public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        super(true, serverWorld.blockStates, serverWorld.blockEntities);
        this.serverWorld = serverWorld;
    }

    /** getServer: none on the client */
    @Override
    @Nullable
    public MinecraftServer method_8503() {
        return null;
    }

    /** getPlayers: the client player, if there is one */
    @Override
    public List<class_1657> method_18456() {
        List<class_1657> players = new ArrayList<>();
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            players.add(client.field_1724);
        }
        return players;
    }

    /** getPlayerByUuid: the client player, else a client copy of a player the server world knows */
    @Override
    @Nullable
    public class_1657 method_18470(UUID uuid) {
        class_1657 own = super.method_18470(uuid);
        if (own != null) {
            return own;
        }
        // Builds a new client player on each call; Minecraft returns the entity it already tracks.
        return serverWorld.method_18470(uuid) instanceof class_3222 other ? new class_746(this, other) : null;
    }

    /** getTime: the server world's time */
    @Override
    public long method_8510() {
        return serverWorld.method_8510();
    }
}
