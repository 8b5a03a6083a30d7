// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.DoubleListEntry;

import net.minecraft.*;

public class DoubleFieldBuilder extends FieldBuilder<Double, DoubleListEntry, DoubleFieldBuilder> {
    private final double value;

    public DoubleFieldBuilder(class_2561 fieldNameKey, double value) {
        super(fieldNameKey);
        this.value = value;
    }

    @Override
    public DoubleListEntry build() {
        return new DoubleListEntry(fieldNameKey, value, defaultValue, saveConsumer, tooltip);
    }
}
