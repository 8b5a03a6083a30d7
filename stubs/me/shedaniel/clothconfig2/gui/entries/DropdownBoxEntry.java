// Stand-in for the host (Cloth Config): dropdown menu entry.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.*;

/**
 * The value is the object in the top cell. Text set by the host is turned into an object by the
 * top cell's parser; text it cannot parse is rejected. Selections are what the menu lists.
 */
public class DropdownBoxEntry<T> extends TooltipListEntry<T> {
    private final SelectionTopCellElement<T> topCell;
    private final SelectionCellCreator<T> cellCreator;
    private final List<T> selections;

    public DropdownBoxEntry(class_2561 fieldName, SelectionTopCellElement<T> topCell, SelectionCellCreator<T> cellCreator,
                            List<T> selections, Supplier<T> defaultValue, Consumer<T> saveConsumer, class_2561[] tooltip) {
        super(fieldName, topCell.getValue(), defaultValue, saveConsumer, tooltip);
        this.topCell = topCell;
        this.cellCreator = cellCreator;
        this.selections = new ArrayList<>(selections);
    }

    public List<T> getSelections() {
        return selections;
    }

    /** The selections as the text the top cell shows for each. */
    public List<String> getSelectionsAsStrings() {
        List<String> out = new ArrayList<>();
        for (T t : selections) {
            out.add(topCell.toText(t));
        }
        return out;
    }

    @Override
    protected T parse(String text) {
        T parsed = topCell.parse(text);
        if (parsed == null) {
            throw new IllegalArgumentException("Not a valid selection: " + text);
        }
        return parsed;
    }

    @Override
    public String getValueAsString() {
        return getValue() == null ? "" : topCell.toText(getValue());
    }

    /** The top cell: its starting object, plus conversions between objects and their text. */
    public static class SelectionTopCellElement<R> {
        private final R value;
        private final Function<String, R> parser;
        private final Function<R, String> toText;

        public SelectionTopCellElement(R value, Function<String, R> parser, Function<R, String> toText) {
            this.value = value;
            this.parser = parser;
            this.toText = toText;
        }

        public R getValue() {
            return value;
        }

        public R parse(String text) {
            try {
                return parser.apply(text);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String toText(R object) {
            return toText.apply(object);
        }
    }

    /** Makes the menu's cells; nothing is drawn in this stand-in, so it holds no state. */
    public static class SelectionCellCreator<R> {
        public SelectionCellCreator() {
        }
    }
}
