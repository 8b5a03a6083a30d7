// Stand-in for the host (Cloth Config): shared part of the entry builders.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import java.util.function.Supplier;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.*;

public abstract class FieldBuilder<T, A extends AbstractConfigListEntry<?>, SELF extends FieldBuilder<T, A, SELF>> {
    protected final class_2561 fieldNameKey;
    protected Supplier<T> defaultValue;
    protected Consumer<T> saveConsumer;
    protected class_2561[] tooltip;

    protected FieldBuilder(class_2561 fieldNameKey) {
        this.fieldNameKey = fieldNameKey;
    }

    @SuppressWarnings("unchecked")
    protected SELF self() {
        return (SELF) this;
    }

    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = () -> defaultValue;
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    public SELF setTooltip(class_2561... tooltip) {
        this.tooltip = tooltip;
        return self();
    }

    public abstract A build();
}
