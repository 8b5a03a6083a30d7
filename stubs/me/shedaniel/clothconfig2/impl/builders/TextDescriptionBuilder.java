// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.impl.builders;

import me.shedaniel.clothconfig2.gui.entries.TextListEntry;

import net.minecraft.*;

public class TextDescriptionBuilder {
    private final class_2561 value;

    public TextDescriptionBuilder(class_2561 value) {
        this.value = value;
    }

    public TextListEntry build() {
        return new TextListEntry(value);
    }
}
