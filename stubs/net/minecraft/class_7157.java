// Stand-in for the host (Brigadier / Minecraft command): called members only.
package net.minecraft;

public interface class_7157 {
    /** A registry access with nothing in it, for the host to hand to command registration. */
    class_7157 EMPTY = new class_7157() {
    };
}
