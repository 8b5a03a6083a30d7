// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** FluidState */
public class class_3610 {
    private final class_3611 fluid;

    public class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    /** getFluid */
    public class_3611 method_15772() {
        return fluid;
    }
}
