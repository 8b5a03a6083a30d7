// Stand-in for the host (Cloth Config): long slider entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.*;

/** A slider cannot leave its range, so values set from text are clamped to min..max. */
public class LongSliderEntry extends TooltipListEntry<Long> {
    private final long min;
    private final long max;

    public LongSliderEntry(class_2561 fieldName, long min, long max, long value, Supplier<Long> defaultValue,
                           Consumer<Long> saveConsumer, class_2561[] tooltip) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
        this.min = min;
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    @Override
    protected Long parse(String text) {
        return Math.max(min, Math.min(max, Long.parseLong(text)));
    }
}
