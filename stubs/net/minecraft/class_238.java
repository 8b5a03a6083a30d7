// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** Box: an axis-aligned box; the constructors order the corners (min <= max). */
public class class_238 {
    /** minX */
    public final double field_1323;
    /** minY */
    public final double field_1322;
    /** minZ */
    public final double field_1321;
    /** maxX */
    public final double field_1320;
    /** maxY */
    public final double field_1325;
    /** maxZ */
    public final double field_1324;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.field_1323 = Math.min(x1, x2);
        this.field_1322 = Math.min(y1, y2);
        this.field_1321 = Math.min(z1, z2);
        this.field_1320 = Math.max(x1, x2);
        this.field_1325 = Math.max(y1, y2);
        this.field_1324 = Math.max(z1, z2);
    }

    /** Box(BlockPos): the unit cube of that block */
    public class_238(class_2338 pos) {
        this(pos.method_10263(), pos.method_10264(), pos.method_10260(),
                pos.method_10263() + 1, pos.method_10264() + 1, pos.method_10260() + 1);
    }

    /** Box(BlockPos, BlockPos): corners at the two positions' coordinates */
    public class_238(class_2338 pos1, class_2338 pos2) {
        this(pos1.method_10263(), pos1.method_10264(), pos1.method_10260(),
                pos2.method_10263(), pos2.method_10264(), pos2.method_10260());
    }

    public class_238(class_243 v1, class_243 v2) {
        this(v1.field_1352, v1.field_1351, v1.field_1350, v2.field_1352, v2.field_1351, v2.field_1350);
    }

    /** intersects(Box): open overlap on every axis */
    public boolean method_994(class_238 o) {
        return method_1003(o.field_1323, o.field_1322, o.field_1321, o.field_1320, o.field_1325, o.field_1324);
    }

    /** intersects(minX, minY, minZ, maxX, maxY, maxZ) */
    public boolean method_1003(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return field_1323 < maxX && field_1320 > minX && field_1322 < maxY && field_1325 > minY
                && field_1321 < maxZ && field_1324 > minZ;
    }

    /** intersection(Box) */
    public class_238 method_999(class_238 o) {
        return new class_238(Math.max(field_1323, o.field_1323), Math.max(field_1322, o.field_1322),
                Math.max(field_1321, o.field_1321), Math.min(field_1320, o.field_1320),
                Math.min(field_1325, o.field_1325), Math.min(field_1324, o.field_1324));
    }

    /** union(Box) */
    public class_238 method_991(class_238 o) {
        return new class_238(Math.min(field_1323, o.field_1323), Math.min(field_1322, o.field_1322),
                Math.min(field_1321, o.field_1321), Math.max(field_1320, o.field_1320),
                Math.max(field_1325, o.field_1325), Math.max(field_1324, o.field_1324));
    }

    /** contains(x, y, z): min inclusive, max exclusive */
    public boolean method_1008(double x, double y, double z) {
        return x >= field_1323 && x < field_1320 && y >= field_1322 && y < field_1325 && z >= field_1321 && z < field_1324;
    }

    /** contains(Vec3d) */
    public boolean method_1006(class_243 v) {
        return method_1008(v.field_1352, v.field_1351, v.field_1350);
    }

    /** expand(value) on every side */
    public class_238 method_1014(double value) {
        return new class_238(field_1323 - value, field_1322 - value, field_1321 - value,
                field_1320 + value, field_1325 + value, field_1324 + value);
    }

    /** offset(x, y, z) */
    public class_238 method_989(double x, double y, double z) {
        return new class_238(field_1323 + x, field_1322 + y, field_1321 + z, field_1320 + x, field_1325 + y, field_1324 + z);
    }

    /** getXLength */
    public double method_17939() {
        return field_1320 - field_1323;
    }

    /** getYLength */
    public double method_17940() {
        return field_1325 - field_1322;
    }

    /** getZLength */
    public double method_17941() {
        return field_1324 - field_1321;
    }

    /** getCenter */
    public class_243 method_1005() {
        return new class_243((field_1323 + field_1320) / 2, (field_1322 + field_1325) / 2, (field_1321 + field_1324) / 2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof class_238 b)) return false;
        return Double.compare(b.field_1323, field_1323) == 0 && Double.compare(b.field_1322, field_1322) == 0
                && Double.compare(b.field_1321, field_1321) == 0 && Double.compare(b.field_1320, field_1320) == 0
                && Double.compare(b.field_1325, field_1325) == 0 && Double.compare(b.field_1324, field_1324) == 0;
    }

    /**
     * Objects.hash starts its sum from 1, so the number differs from Minecraft's Box hash, which
     * folds the same six doubleToLongBits values without that start; equal boxes still hash
     * equally.
     */
    @Override
    public int hashCode() {
        return java.util.Objects.hash(field_1323, field_1322, field_1321, field_1320, field_1325, field_1324);
    }

    @Override
    public String toString() {
        return "AABB[" + field_1323 + ", " + field_1322 + ", " + field_1321 + "] -> ["
                + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
