// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** BlockRenderType */
public enum class_2464 {
    /** INVISIBLE */
    field_11455,
    /** ENTITYBLOCK_ANIMATED */
    field_11456,
    /** MODEL */
    field_11458
}
