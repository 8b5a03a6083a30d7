// Stand-in for the host (Cloth Config): an entry with a tooltip and a typed value.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.*;

/**
 * Holds the value being edited, the value it started with, an optional default and the save
 * consumer. The host sets the value from text through setValueFromString.
 */
public abstract class TooltipListEntry<T> extends AbstractConfigListEntry<T> {
    private T value;
    private final T original;
    private final Supplier<T> defaultValue;
    private final Consumer<T> saveConsumer;
    private final class_2561[] tooltip;

    protected TooltipListEntry(class_2561 fieldName, T value, Supplier<T> defaultValue,
                               Consumer<T> saveConsumer, class_2561[] tooltip) {
        super(fieldName, false);
        this.value = value;
        this.original = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.tooltip = tooltip;
    }

    @Override
    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public Optional<T> getDefaultValue() {
        return defaultValue == null ? Optional.empty() : Optional.ofNullable(defaultValue.get());
    }

    public Optional<class_2561[]> getTooltip() {
        return Optional.ofNullable(tooltip);
    }

    @Override
    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(getValue());
        }
    }

    @Override
    public boolean isEdited() {
        return !Objects.equals(value, original);
    }

    /** Parses the text as this entry's type and makes it the value; bad text throws IllegalArgumentException. */
    public void setValueFromString(String text) {
        setValue(parse(text.trim()));
    }

    public String getValueAsString() {
        return value == null ? "" : String.valueOf(value);
    }

    protected abstract T parse(String text);
}
