// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** ParticleTypes: the particle types the mod names. */
public class class_2398 {
    private class_2398() {
    }

    /** SMOKE */
    public static final class_2400 field_11251 = new class_2400("minecraft:smoke");
    /** COMPOSTER */
    public static final class_2400 field_17741 = new class_2400("minecraft:composter");
    /** END_ROD */
    public static final class_2400 field_11207 = new class_2400("minecraft:end_rod");
    /** ENCHANT */
    public static final class_2400 field_11215 = new class_2400("minecraft:enchant");
    /** ENCHANTED_HIT */
    public static final class_2400 field_11208 = new class_2400("minecraft:enchanted_hit");
}
