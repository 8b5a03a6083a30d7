// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810;
}
