// Stand-in for the host (Minecraft SaveProperties): called members only.
package net.minecraft;

public interface class_5219 {
    /** getLevelName */
    String method_150();
}
