// Stand-in for the host (Cloth Config): the config screen ConfigBuilder.build() returns.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.TooltipListEntry;

import net.minecraft.*;

/**
 * Holds the categories and entries built by ConfigBuilder. Rendering does nothing; the host reads
 * and sets entries through the plain methods below and saves with save().
 */
public class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private final boolean transparentBackground;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories,
                             Runnable savingRunnable, boolean transparentBackground) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
        this.transparentBackground = transparentBackground;
    }

    public class_437 getParentScreen() {
        return parent;
    }

    public boolean isTransparentBackground() {
        return transparentBackground;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    public List<String> getCategoryNames() {
        return categories.stream().map(c -> c.getCategoryKey().getString()).collect(Collectors.toList());
    }

    /** Every entry of every category, in order. */
    public List<AbstractConfigListEntry<?>> getAllEntries() {
        List<AbstractConfigListEntry<?>> all = new ArrayList<>();
        for (ConfigCategory category : categories) {
            all.addAll(category.getEntries());
        }
        return all;
    }

    /** One line per entry: "<category> | <label> = <value>". */
    public List<String> describeEntries() {
        List<String> lines = new ArrayList<>();
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                lines.add(category.getCategoryKey().getString() + " | " + labelOf(entry) + " = " + valueOf(entry));
            }
        }
        return lines;
    }

    public static String labelOf(AbstractConfigListEntry<?> entry) {
        return entry.getFieldName() == null ? "" : entry.getFieldName().getString();
    }

    /** The value as text: list values comma-separated, colors as #AARRGGBB/#RRGGBB, dropdowns as their cell text. */
    public static String valueOf(AbstractConfigListEntry<?> entry) {
        if (entry instanceof TooltipListEntry<?> typed) {
            return typed.getValueAsString();
        }
        Object value = entry.getValue();
        if (value == null) {
            return "";
        }
        if (value instanceof Collection<?> collection) {
            return collection.stream().map(String::valueOf).collect(Collectors.joining(","));
        }
        return String.valueOf(value);
    }

    /** All entries whose label is this text (labels can repeat). */
    public List<AbstractConfigListEntry<?>> findEntries(String label) {
        return getAllEntries().stream().filter(e -> labelOf(e).equals(label)).collect(Collectors.toList());
    }

    /** The first entry with this label, or null. */
    public AbstractConfigListEntry<?> getEntry(String label) {
        List<AbstractConfigListEntry<?>> found = findEntries(label);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Sets the first entry with this label; see setValue(entry, text). */
    public void setValue(String label, String text) {
        AbstractConfigListEntry<?> entry = getEntry(label);
        if (entry == null) {
            throw new IllegalArgumentException("No config entry labelled: " + label);
        }
        setValue(entry, text);
    }

    /**
     * Parses the text per the entry's type (int, long, double, true/false, color hex, dropdown
     * cell text) and sets it. Entries of other classes (the mod's own list entries) have no
     * setter and throw UnsupportedOperationException; use their own widgets (method_25396()).
     */
    public void setValue(AbstractConfigListEntry<?> entry, String text) {
        if (entry instanceof TooltipListEntry<?> typed) {
            typed.setValueFromString(text);
        } else {
            throw new UnsupportedOperationException("Entry '" + labelOf(entry)
                    + "' is not set from text; use its own widgets (method_25396())");
        }
    }

    /** As Cloth Config's save: every entry's save(), then the saving runnable, then back to the parent screen. */
    public void save() {
        for (AbstractConfigListEntry<?> entry : getAllEntries()) {
            entry.save();
        }
        if (savingRunnable != null) {
            savingRunnable.run();
        }
        class_310.method_1551().method_1507(parent);
    }

    /** Closing without saving returns to the parent screen. */
    public void method_25419() {
        // Goes straight back even when entries are edited, while Cloth Config by default first
        // asks whether to quit without saving.
        class_310.method_1551().method_1507(parent);
    }
}
