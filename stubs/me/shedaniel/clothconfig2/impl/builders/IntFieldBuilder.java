// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.IntegerListEntry;

import net.minecraft.*;

public class IntFieldBuilder extends FieldBuilder<Integer, IntegerListEntry, IntFieldBuilder> {
    private final int value;

    public IntFieldBuilder(class_2561 fieldNameKey, int value) {
        super(fieldNameKey);
        this.value = value;
    }

    @Override
    public IntegerListEntry build() {
        return new IntegerListEntry(fieldNameKey, value, defaultValue, saveConsumer, tooltip);
    }
}
