// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.gui.entries.DropdownBoxEntry;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.ColorFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.DropdownMenuBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.LongSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;

import net.minecraft.*;

public class ConfigEntryBuilder {
    public ConfigEntryBuilder() {
    }

    public BooleanToggleBuilder startBooleanToggle(class_2561 fieldName, boolean value) {
        return new BooleanToggleBuilder(fieldName, value);
    }

    public IntFieldBuilder startIntField(class_2561 fieldName, int value) {
        return new IntFieldBuilder(fieldName, value);
    }

    public IntSliderBuilder startIntSlider(class_2561 fieldName, int value, int min, int max) {
        return new IntSliderBuilder(fieldName, value, min, max);
    }

    public LongSliderBuilder startLongSlider(class_2561 fieldName, long value, long min, long max) {
        return new LongSliderBuilder(fieldName, value, min, max);
    }

    public DoubleFieldBuilder startDoubleField(class_2561 fieldName, double value) {
        return new DoubleFieldBuilder(fieldName, value);
    }

    public ColorFieldBuilder startColorField(class_2561 fieldName, int value) {
        return new ColorFieldBuilder(fieldName, value);
    }

    public TextDescriptionBuilder startTextDescription(class_2561 value) {
        return new TextDescriptionBuilder(value);
    }

    public <T> DropdownMenuBuilder<T> startDropdownMenu(class_2561 fieldName,
                                                        DropdownBoxEntry.SelectionTopCellElement<T> topCellElement,
                                                        DropdownBoxEntry.SelectionCellCreator<T> cellCreator) {
        return new DropdownMenuBuilder<>(fieldName, topCellElement, cellCreator);
    }
}
