// Stand-in for the host (Minecraft Style): called members only.
package net.minecraft;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public class class_2583 {
    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    private final class_124 color;
    private final Set<class_124> modifiers;

    private class_2583(class_124 color, Set<class_124> modifiers) {
        this.color = color;
        this.modifiers = modifiers;
    }

    /** withColor(Formatting) */
    public class_2583 method_10977(class_124 color) {
        return new class_2583(color != null && color.isColor() ? color : null, modifiers);
    }

    /** withFormatting(Formatting): a colour replaces the colour, a modifier is added. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting.isColor()) {
            return new class_2583(formatting, modifiers);
        }
        EnumSet<class_124> set = modifiers.isEmpty() ? EnumSet.noneOf(class_124.class) : EnumSet.copyOf(modifiers);
        set.add(formatting);
        return new class_2583(color, set);
    }

    /** The colour formatting, or null. */
    public class_124 getColor() {
        // Holds the colour as a class_124 here, where Minecraft's Style keeps a TextColor and its
        // getColor returns that.
        return color;
    }

    /**
     * Minecraft's Style has no such method; it exposes each modifier through its own check such as
     * isBold or isItalic.
     */
    public Set<class_124> getModifiers() {
        return Collections.unmodifiableSet(modifiers);
    }

    public boolean isEmpty() {
        return color == null && modifiers.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && s.color == color && s.modifiers.equals(modifiers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, modifiers);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "null" : color.formattingName) + ", modifiers=" + modifiers + "}";
    }
}
