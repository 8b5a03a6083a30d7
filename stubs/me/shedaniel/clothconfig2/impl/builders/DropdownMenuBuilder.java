// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.gui.entries.DropdownBoxEntry;

import net.minecraft.*;

public class DropdownMenuBuilder<T> {
    private final class_2561 fieldNameKey;
    private final DropdownBoxEntry.SelectionTopCellElement<T> topCellElement;
    private final DropdownBoxEntry.SelectionCellCreator<T> cellCreator;
    private final List<T> selections = new ArrayList<>();
    private Supplier<T> defaultValue;
    private Consumer<T> saveConsumer;
    private class_2561[] tooltip;

    public DropdownMenuBuilder(class_2561 fieldNameKey, DropdownBoxEntry.SelectionTopCellElement<T> topCellElement,
                               DropdownBoxEntry.SelectionCellCreator<T> cellCreator) {
        this.fieldNameKey = fieldNameKey;
        this.topCellElement = topCellElement;
        this.cellCreator = cellCreator;
    }

    public DropdownMenuBuilder<T> setSelections(Iterable<T> selections) {
        this.selections.clear();
        for (T t : selections) {
            this.selections.add(t);
        }
        return this;
    }

    public DropdownMenuBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = () -> defaultValue;
        return this;
    }

    public DropdownMenuBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public DropdownMenuBuilder<T> setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public DropdownBoxEntry<T> build() {
        return new DropdownBoxEntry<>(fieldNameKey, topCellElement, cellCreator, selections, defaultValue, saveConsumer, tooltip);
    }

    public static class TopCellElementBuilder {
        /** Top cell holding an item, shown and typed as its item registry id ("minecraft:diamond"). */
        public static DropdownBoxEntry.SelectionTopCellElement<class_1792> ofItemObject(class_1792 item) {
            return new DropdownBoxEntry.SelectionTopCellElement<>(item,
                text -> {
                    class_2960 id = new class_2960(text);
                    return class_7923.field_41178.method_10250(id) ? (class_1792) class_7923.field_41178.method_10223(id) : null;
                },
                i -> class_7923.field_41178.method_10221(i).toString());
        }
    }

    public static class CellCreatorBuilder {
        public static DropdownBoxEntry.SelectionCellCreator<class_1792> ofItemObject() {
            return new DropdownBoxEntry.SelectionCellCreator<>();
        }
    }
}
