// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** BlockPos: an immutable integer position. */
public class class_2338 implements Comparable<class_2338> {
    /** ORIGIN */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int method_10263() {
        return x;
    }

    /** getY */
    public int method_10264() {
        return y;
    }

    /** getZ */
    public int method_10260() {
        return z;
    }

    /** add(dx, dy, dz) */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new class_2338(x + dx, y + dy, z + dz);
    }

    /** offset(direction) */
    public class_2338 method_10093(class_2350 direction) {
        return method_10079(direction, 1);
    }

    /** offset(direction, distance) */
    public class_2338 method_10079(class_2350 direction, int distance) {
        return method_10069(direction.method_10148() * distance, direction.method_10164() * distance,
                direction.method_10165() * distance);
    }

    /** up() */
    public class_2338 method_10084() {
        return method_10079(class_2350.field_11036, 1);
    }

    /** up(n) */
    public class_2338 method_10086(int distance) {
        return method_10079(class_2350.field_11036, distance);
    }

    /** down() */
    public class_2338 method_10074() {
        return method_10079(class_2350.field_11033, 1);
    }

    /** down(n) */
    public class_2338 method_10087(int distance) {
        return method_10079(class_2350.field_11033, distance);
    }

    /** north(n) */
    public class_2338 method_10076(int distance) {
        return method_10079(class_2350.field_11043, distance);
    }

    /** south(n) */
    public class_2338 method_10077(int distance) {
        return method_10079(class_2350.field_11035, distance);
    }

    /** east(n) */
    public class_2338 method_10089(int distance) {
        return method_10079(class_2350.field_11034, distance);
    }

    /** west(n) */
    public class_2338 method_10088(int distance) {
        return method_10079(class_2350.field_11039, distance);
    }

    /** getSquaredDistance(Vec3i): squared distance between the two integer positions */
    public double method_10262(class_2338 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isWithinDistance(Vec3i, distance): strictly closer than distance */
    public boolean method_19771(class_2338 other, double distance) {
        return method_10262(other) < distance * distance;
    }

    /** isWithinDistance(Position, distance): measured from this block's centre */
    public boolean method_19769(class_243 pos, double distance) {
        double dx = x + 0.5 - pos.field_1352;
        double dy = y + 0.5 - pos.field_1351;
        double dz = z + 0.5 - pos.field_1350;
        return dx * dx + dy * dy + dz * dz < distance * distance;
    }

    /** asLong: 26 bits x, 26 bits z, 12 bits y */
    public long method_10063() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    /** fromLong */
    public static class_2338 method_10092(long packed) {
        int px = (int) (packed >> 38);
        int py = (int) (packed << 52 >> 52);
        int pz = (int) (packed << 26 >> 38);
        return new class_2338(px, py, pz);
    }

    /** toShortString: "x, y, z" */
    public String method_23854() {
        return x + ", " + y + ", " + z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_2338 other)) return false;
        return x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(class_2338 other) {
        if (y != other.y) return Integer.compare(y, other.y);
        if (z != other.z) return Integer.compare(z, other.z);
        return Integer.compare(x, other.x);
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
