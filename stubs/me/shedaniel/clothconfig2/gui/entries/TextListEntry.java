// Stand-in for the host (Cloth Config): text description entry (no value).
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Optional;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;

import net.minecraft.*;

/** Shows a text only; its label is that text and it holds no value. */
public class TextListEntry extends AbstractConfigListEntry<Object> {
    private final class_2561 text;

    public TextListEntry(class_2561 text) {
        super(text, false);
        this.text = text;
    }

    public class_2561 getText() {
        return text;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public Optional<Object> getDefaultValue() {
        return Optional.empty();
    }
}
