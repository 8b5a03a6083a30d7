// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** Fluid */
public abstract class class_3611 {
    /** getDefaultState */
    public class_3610 method_15785() {
        return new class_3610(this);
    }
}
