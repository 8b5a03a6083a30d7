// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** Explosion: the fields the mod's mixin shadows and the affected block list. */
public class class_1927 {
    /** world */
    private final class_1937 field_9187;
    /** x */
    private final double field_9195;
    /** y */
    private final double field_9192;
    /** z */
    private final double field_9189;
    /** power */
    private final float field_9190;
    /** createFire */
    private final boolean field_9186;
    /** entity */
    @Nullable
    private final class_1297 field_9185;
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(class_1937 world, @Nullable class_1297 entity, double x, double y, double z, float power,
            boolean createFire) {
        this.field_9187 = world;
        this.field_9185 = entity;
        this.field_9195 = x;
        this.field_9192 = y;
        this.field_9189 = z;
        this.field_9190 = power;
        this.field_9186 = createFire;
    }

    /** getAffectedBlocks (mutable) */
    public List<class_2338> method_8346() {
        return affectedBlocks;
    }

    /** getPosition */
    public class_243 method_24824() {
        return new class_243(field_9195, field_9192, field_9189);
    }

    /** getPower (stand-in accessor) */
    public float getPower() {
        return field_9190;
    }

    /** getWorld (stand-in accessor) */
    public class_1937 getWorld() {
        return field_9187;
    }

    /** getEntity */
    @Nullable
    public class_1297 method_8347() {
        return field_9185;
    }

    /** createFire (stand-in accessor) */
    public boolean createsFire() {
        return field_9186;
    }
}
