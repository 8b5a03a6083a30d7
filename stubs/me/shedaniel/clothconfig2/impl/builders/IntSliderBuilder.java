// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;

import net.minecraft.*;

public class IntSliderBuilder extends FieldBuilder<Integer, IntegerSliderEntry, IntSliderBuilder> {
    private final int value;
    private final int min;
    private final int max;

    public IntSliderBuilder(class_2561 fieldNameKey, int value, int min, int max) {
        super(fieldNameKey);
        this.value = value;
        this.min = min;
        this.max = max;
    }

    @Override
    public IntegerSliderEntry build() {
        return new IntegerSliderEntry(fieldNameKey, min, max, value, defaultValue, saveConsumer, tooltip);
    }
}
