// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public enum class_1269 {
    ;
}
