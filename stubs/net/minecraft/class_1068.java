// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import java.util.UUID;

public class class_1068 {
    public static class_2960 method_4648(UUID uuid) {
        boolean slim = (uuid.hashCode() & 1) == 1;
        return new class_2960("minecraft", slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }
}
