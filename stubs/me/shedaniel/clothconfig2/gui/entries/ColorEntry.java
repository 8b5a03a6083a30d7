// Stand-in for the host (Cloth Config): color field entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.*;

/**
 * Value is an int color. Text is "#RRGGBB" (alpha taken as FF) or, in alpha mode, also
 * "#AARRGGBB"; a "0x" prefix works too. Without alpha mode the alpha byte is dropped.
 */
public class ColorEntry extends TooltipListEntry<Integer> {
    private final boolean alphaMode;

    public ColorEntry(class_2561 fieldName, int value, boolean alphaMode, Supplier<Integer> defaultValue,
                      Consumer<Integer> saveConsumer, class_2561[] tooltip) {
        super(fieldName, alphaMode ? value : value & 0xFFFFFF, defaultValue, saveConsumer, tooltip);
        this.alphaMode = alphaMode;
    }

    public boolean isAlphaMode() {
        return alphaMode;
    }

    @Override
    protected Integer parse(String text) {
        String hex = text;
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        if (hex.length() != 6 && !(alphaMode && hex.length() == 8)) {
            throw new IllegalArgumentException("Not a color: " + text);
        }
        int color = (int) Long.parseLong(hex, 16);
        if (!alphaMode) return color & 0xFFFFFF;
        return hex.length() == 6 ? 0xFF000000 | color : color;
    }

    @Override
    public String getValueAsString() {
        return alphaMode ? String.format("#%08X", getValue()) : String.format("#%06X", getValue() & 0xFFFFFF);
    }
}
