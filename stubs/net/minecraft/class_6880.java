// Stand-in for the host (Minecraft RegistryEntry): called members only.
package net.minecraft;

public interface class_6880<T> {
    /** value() */
    T comp_349();

    /** isIn(tag) */
    boolean method_40220(class_6862<T> tag);
}
