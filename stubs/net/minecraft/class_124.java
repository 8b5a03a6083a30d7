// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.minecraft;

public enum class_124 {
    ;
}
