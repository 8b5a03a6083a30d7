// Stand-in for the host (Cloth Config): integer slider entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.*;

/** A slider cannot leave its range, so values set from text are clamped to min..max. */
public class IntegerSliderEntry extends TooltipListEntry<Integer> {
    private final int min;
    private final int max;

    public IntegerSliderEntry(class_2561 fieldName, int min, int max, int value, Supplier<Integer> defaultValue,
                              Consumer<Integer> saveConsumer, class_2561[] tooltip) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected Integer parse(String text) {
        return Math.max(min, Math.min(max, Integer.parseInt(text)));
    }
}
