// Stand-in for the host (Minecraft bed part enum): called members only.
package net.minecraft;

/** BedPart */
public enum class_2742 {
    /** HEAD */
    field_12560,
    /** FOOT */
    field_12557;

    @Override
    public String toString() {
        return this == field_12560 ? "head" : "foot";
    }
}
