// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

public class class_757 {
    /** The position+texture shader; there is no shader here. */
    public static Object method_34542() {
        return null;
    }
}
