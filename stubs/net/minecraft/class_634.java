// Stand-in for the host (Minecraft ClientPlayNetworkHandler): the client's player list mirrors the
// current server's online players.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_634 {
    private final Map<UUID, class_640> entries = new HashMap<>();

    public class_634() {
    }

    /** getPlayerList */
    public Collection<class_640> method_2880() {
        List<class_640> list = new ArrayList<>();
        MinecraftServer server = MinecraftServer.getCurrent();
        if (server != null) {
            for (class_3222 p : server.method_3760().method_14571()) {
                list.add(entryFor(p));
            }
        }
        return list;
    }

    /** getPlayerListEntry(uuid): null when that player is not online */
    public class_640 method_2871(UUID uuid) {
        MinecraftServer server = MinecraftServer.getCurrent();
        if (server == null) {
            return null;
        }
        class_3222 p = server.method_3760().method_14602(uuid);
        return p == null ? null : entryFor(p);
    }

    private class_640 entryFor(class_3222 p) {
        // Entries stay cached per UUID once made, keeping the first name seen; Minecraft drops an
        // entry when the server removes that player.
        return entries.computeIfAbsent(p.method_5667(),
                id -> new class_640(new GameProfile(id, p.method_5477().getString())));
    }
}
