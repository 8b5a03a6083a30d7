// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public class class_7532 {
    /**
     * Draws nothing in this stub; Minecraft draws the player's face.
     */
    public static void method_44443(class_332 context, class_2960 texture, int x, int y, int size) {
    }
}
