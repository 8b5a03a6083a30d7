// Stand-in for the host (Minecraft PlayerManager): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** Host-only: the player joins (also remembered in the server's user cache). */
    public void addPlayer(class_3222 player) {
        players.add(player);
        server.method_3793().method_14508(new GameProfile(player.method_5667(), player.method_5477().getString()));
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return players;
    }

    /** getPlayer(uuid): null when not online */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** getPlayer(name): case-insensitive, null when not online */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) {
            if (p.method_5477().getString().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }
}
