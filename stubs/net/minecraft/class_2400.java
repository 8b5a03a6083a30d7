// Stand-in for the host (Minecraft particle type without parameters): called members only.
package net.minecraft;

/** DefaultParticleType: a particle type that is its own effect. */
public class class_2400 implements class_2394 {
    private final String id;

    public class_2400(String id) {
        this.id = id;
    }

    @Override
    public String method_10293() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
