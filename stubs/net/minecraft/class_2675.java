// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ParticleS2CPacket: only holds what it was built with. */
public class class_2675 {
    /**
     * The fields are public here, while Minecraft's packet keeps them private behind getters and
     * also writes itself to a buffer.
     */
    public final class_2394 parameters;
    public final boolean longDistance;
    public final double x;
    public final double y;
    public final double z;
    public final float offsetX;
    public final float offsetY;
    public final float offsetZ;
    public final float speed;
    public final int count;

    public class_2675(class_2394 parameters, boolean longDistance, double x, double y, double z,
                      float offsetX, float offsetY, float offsetZ, float speed, int count) {
        this.parameters = parameters;
        this.longDistance = longDistance;
        this.x = x;
        this.y = y;
        this.z = z;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
        this.speed = speed;
        this.count = count;
    }

    @Override
    public String toString() {
        return "ParticleS2CPacket[" + parameters + " x" + count + " at " + x + ", " + y + ", " + z + "]";
    }
}
