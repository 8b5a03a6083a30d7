// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public final class class_1799 {
    public enum class_5422 {
    }
}
