// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import org.joml.Vector3f;

/** DustParticleEffect: a coloured dust particle with a scale. */
public class class_2390 implements class_2394 {
    private final Vector3f color;
    private final float scale;

    public class_2390(Vector3f color, float scale) {
        this.color = color;
        // Stored unclamped; Minecraft clamps the scale to 0.01..4.
        this.scale = scale;
    }

    /** getColor (red, green, blue in 0..1) */
    public Vector3f method_33112() {
        return color;
    }

    /** getScale */
    public float method_33113() {
        return scale;
    }

    @Override
    public String method_10293() {
        return String.format(java.util.Locale.ROOT, "minecraft:dust %.2f %.2f %.2f %.2f", color.x(), color.y(), color.z(), scale);
    }

    @Override
    public String toString() {
        return method_10293();
    }
}
