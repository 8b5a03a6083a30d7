// Stand-in for the host (Brigadier / Minecraft command): called members only.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final String name;
    private final int permissionLevel;
    final double x;
    final double y;
    final double z;

    /** A command source for a player: its server, name, position and permission level. */
    public class_2168(class_3222 player) {
        this.server = player.method_5682();
        this.player = player;
        this.name = player.method_5477().getString();
        int level = 0;
        for (int i = 4; i > 0; i--) {
            if (player.method_5687(i)) {
                level = i;
                break;
            }
        }
        this.permissionLevel = level;
        class_243 pos = player.method_19538();
        this.x = pos.field_1352;
        this.y = pos.field_1351;
        this.z = pos.field_1350;
    }

    /** The server console: no player, permission level 4, at the origin. */
    public class_2168(MinecraftServer server) {
        this.server = server;
        this.player = null;
        this.name = "Server";
        this.permissionLevel = 4;
        // The real console source is placed at the overworld spawn when that world exists, not at
        // the origin.
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToOps, which really also relays feedback to operators, and prints to
     * standard output.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        print(feedback.get());
    }

    public void method_45068(class_2561 message) {
        print(message);
    }

    public void method_9213(class_2561 message) {
        print(message);
    }

    private void print(class_2561 text) {
        System.out.println("[" + name + "] " + text.getString());
    }
}
