// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;

import net.minecraft.*;

public class BooleanToggleBuilder extends FieldBuilder<Boolean, BooleanListEntry, BooleanToggleBuilder> {
    private final boolean value;

    public BooleanToggleBuilder(class_2561 fieldNameKey, boolean value) {
        super(fieldNameKey);
        this.value = value;
    }

    @Override
    public BooleanListEntry build() {
        return new BooleanListEntry(fieldNameKey, value, defaultValue, saveConsumer, tooltip);
    }
}
