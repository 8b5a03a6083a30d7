// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Entity: type, world, UUID, position, rotation and velocity. */
public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean removed;
    /** velocityModified: the velocity is to be sent to the client */
    public boolean field_6037;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** setWorld */
    public void method_51502(class_1937 world) {
        this.world = world;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getName: the entity type's name */
    public class_2561 method_5477() {
        return type.method_5897();
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    /** hasPermissionLevel: entities have none */
    public boolean method_5687(int level) {
        return false;
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return new class_2338(method_31477(), method_31478(), method_31479());
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getVelocity */
    public class_243 method_18798() {
        return velocity;
    }

    /** setVelocity */
    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /** getHorizontalFacing, from the yaw (0 = south, 90 = west, 180 = north, 270 = east) */
    public class_2350 method_5735() {
        int index = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return switch (index) {
            case 0 -> class_2350.field_11035;
            case 1 -> class_2350.field_11039;
            case 2 -> class_2350.field_11043;
            default -> class_2350.field_11034;
        };
    }

    /** getStandingEyeHeight */
    public float method_18381() {
        // Fixed at 0.85 for every type that does not override it, while the game derives standing
        // eye height from the entity's dimensions and pose.
        return 0.85F;
    }

    /** getRotationVector */
    public class_243 method_5720() {
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /**
     * raycast: walks from the eyes along the look vector in small steps and answers the first
     * non-air block, with the face it was entered through; a miss is answered as a block hit
     * result of type MISS when class_3965 can make one.
     */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        // Ignores tickDelta and includeFluids, and probes in 0.05-block steps treating any non-air
        // block as a full cube, while the game casts against block collision shapes and checks
        // fluids only when asked.
        class_243 look = method_5720();
        double ex = x;
        double ey = y + method_18381();
        double ez = z;
        int px = (int) Math.floor(ex);
        int py = (int) Math.floor(ey);
        int pz = (int) Math.floor(ez);
        double step = 0.05;
        for (double d = 0; d <= maxDistance; d += step) {
            double hx = ex + look.field_1352 * d;
            double hy = ey + look.field_1351 * d;
            double hz = ez + look.field_1350 * d;
            int bx = (int) Math.floor(hx);
            int by = (int) Math.floor(hy);
            int bz = (int) Math.floor(hz);
            if (bx == px && by == py && bz == pz) {
                continue;
            }
            class_2338 pos = new class_2338(bx, by, bz);
            if (world.method_8320(pos).method_26204() != class_2246.field_10124) {
                class_2350 side;
                if (bx != px) {
                    side = bx > px ? class_2350.field_11039 : class_2350.field_11034;
                } else if (by != py) {
                    side = by > py ? class_2350.field_11033 : class_2350.field_11036;
                } else {
                    side = bz > pz ? class_2350.field_11043 : class_2350.field_11035;
                }
                return new class_3965(new class_243(hx, hy, hz), side, pos, false);
            }
            px = bx;
            py = by;
            pz = bz;
        }
        class_243 end = new class_243(ex + look.field_1352 * maxDistance, ey + look.field_1351 * maxDistance, ez + look.field_1350 * maxDistance);
        // The side of a miss here is the yaw's horizontal facing, while the game's miss result
        // takes it from the ray's direction.
        return class_3965.method_17778(end, method_5735(), new class_2338((int) Math.floor(end.field_1352), (int) Math.floor(end.field_1351), (int) Math.floor(end.field_1350)));
    }

    /** getDamageSources */
    public class_8109 method_48923() {
        // A new instance on each call here, while the game returns the world's shared damage
        // sources.
        return new class_8109();
    }

    /** handleFallDamage: a plain entity takes none */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 damageSource) {
        return false;
    }

    /** discard */
    public void method_31472() {
        // Only sets the flag, while the game's discard also has the world's entity tracking drop
        // the entity.
        removed = true;
    }

    /** isRemoved */
    public boolean method_31481() {
        return removed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "' at " + x + ", " + y + ", " + z + "]";
    }
}
