// Stand-in for the host (Minecraft particle effect): called members only.
package net.minecraft;

/** ParticleEffect */
public interface class_2394 {
    /** asString: the particle id plus any parameters */
    String method_10293();
}
