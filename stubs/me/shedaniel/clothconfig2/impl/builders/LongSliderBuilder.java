// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.LongSliderEntry;

import net.minecraft.*;

public class LongSliderBuilder extends FieldBuilder<Long, LongSliderEntry, LongSliderBuilder> {
    private final long value;
    private final long min;
    private final long max;

    public LongSliderBuilder(class_2561 fieldNameKey, long value, long min, long max) {
        super(fieldNameKey);
        this.value = value;
        this.min = min;
        this.max = max;
    }

    @Override
    public LongSliderEntry build() {
        return new LongSliderEntry(fieldNameKey, min, max, value, defaultValue, saveConsumer, tooltip);
    }
}
