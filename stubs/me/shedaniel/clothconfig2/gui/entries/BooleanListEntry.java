// Stand-in for the host (Cloth Config): boolean toggle entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.*;

public class BooleanListEntry extends TooltipListEntry<Boolean> {
    public BooleanListEntry(class_2561 fieldName, boolean value, Supplier<Boolean> defaultValue,
                            Consumer<Boolean> saveConsumer, class_2561[] tooltip) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
    }

    @Override
    protected Boolean parse(String text) {
        if (text.equalsIgnoreCase("true")) return true;
        if (text.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("Not a boolean: " + text);
    }
}
