// Stand-in for the host (Cloth Config): integer text field entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.*;

public class IntegerListEntry extends TooltipListEntry<Integer> {
    public IntegerListEntry(class_2561 fieldName, int value, Supplier<Integer> defaultValue,
                            Consumer<Integer> saveConsumer, class_2561[] tooltip) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
    }

    @Override
    protected Integer parse(String text) {
        return Integer.parseInt(text);
    }
}
