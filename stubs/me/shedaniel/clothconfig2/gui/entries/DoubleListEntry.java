// Stand-in for the host (Cloth Config): double text field entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.*;

public class DoubleListEntry extends TooltipListEntry<Double> {
    public DoubleListEntry(class_2561 fieldName, double value, Supplier<Double> defaultValue,
                           Consumer<Double> saveConsumer, class_2561[] tooltip) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
    }

    @Override
    protected Double parse(String text) {
        return Double.parseDouble(text);
    }
}
