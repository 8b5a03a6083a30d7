// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** DoubleBlockHalf */
public enum class_2756 {
    /** UPPER */
    field_12609,
    /** LOWER */
    field_12607;

    @Override
    public String toString() {
        return this == field_12609 ? "upper" : "lower";
    }
}
