// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** Enchantments. */
public class class_1893 {
    public static final class_1887 field_9103 = new class_1887(new class_2960("minecraft", "power"));
}
