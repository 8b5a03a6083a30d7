// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** MathHelper */
public class class_3532 {
    private class_3532() {
    }

    /** clamp(int, int, int) */
    public static int method_15340(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(double, double, double) */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** floor(double) */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
}
