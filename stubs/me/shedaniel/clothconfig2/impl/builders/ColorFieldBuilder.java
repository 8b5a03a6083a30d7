// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.ColorEntry;

import net.minecraft.*;

public class ColorFieldBuilder extends FieldBuilder<Integer, ColorEntry, ColorFieldBuilder> {
    private final int value;
    private boolean alphaMode;

    public ColorFieldBuilder(class_2561 fieldNameKey, int value) {
        super(fieldNameKey);
        this.value = value;
    }

    public ColorFieldBuilder setAlphaMode(boolean alphaMode) {
        this.alphaMode = alphaMode;
        return this;
    }

    @Override
    public ColorEntry build() {
        return new ColorEntry(fieldNameKey, value, alphaMode, defaultValue, saveConsumer, tooltip);
    }
}
