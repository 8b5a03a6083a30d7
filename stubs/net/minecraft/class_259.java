// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** VoxelShapes */
public class class_259 {
    private static final class_265 FULL = new class_265(new class_238(0, 0, 0, 1, 1, 1));
    private static final class_265 EMPTY = new class_265(null);

    private class_259() {
    }

    /** fullCube */
    public static class_265 method_1077() {
        return FULL;
    }

    /** empty */
    public static class_265 method_1073() {
        return EMPTY;
    }

    /** cuboid(minX, minY, minZ, maxX, maxY, maxZ) */
    public static class_265 method_1081(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Inverted bounds give empty here; Minecraft throws instead.
        if (minX >= maxX || minY >= maxY || minZ >= maxZ) {
            return EMPTY;
        }
        return new class_265(new class_238(minX, minY, minZ, maxX, maxY, maxZ));
    }
}
