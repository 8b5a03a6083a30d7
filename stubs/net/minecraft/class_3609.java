// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** FlowableFluid: the members the mod's mixin shadows. */
public abstract class class_3609 extends class_3611 {
    /** getFlowing */
    public abstract class_3611 method_15750();

    /** The stand-in's flow check: the target position must hold air. */
    protected boolean method_15749(class_1922 world, class_2338 pos, class_2350 direction) {
        return world.method_8320(pos.method_10093(direction)).method_26215();
    }
}
