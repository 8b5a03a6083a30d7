// Stand-in for the host (Cloth Config): called members only.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Optional;

import me.shedaniel.math.Rectangle;

import net.minecraft.*;

public abstract class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private boolean requiresRestart;

    public AbstractConfigListEntry(class_2561 fieldName, boolean requiresRestart) {
        this.fieldName = fieldName;
        this.requiresRestart = requiresRestart;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public boolean isRequiresRestart() {
        return requiresRestart;
    }

    public void setRequiresRestart(boolean requiresRestart) {
        this.requiresRestart = requiresRestart;
    }

    public abstract T getValue();

    public abstract Optional<T> getDefaultValue();

    /** Writes the value out through the entry's save consumer; entries without one do nothing. */
    public void save() {
    }

    public boolean isEdited() {
        return false;
    }

    public Optional<class_2561> getError() {
        return Optional.empty();
    }

    // Rendering does nothing in this stand-in.
    public void render(class_332 context, int index, int y, int x, int entryWidth, int entryHeight,
                       int mouseX, int mouseY, boolean isHovered, float delta) {
    }

    /**
     * In this stub there are no child widgets, and the mouse, key and typed-character methods
     * below return false. In Cloth Config, an entry passes these events on to its child widgets.
     */
    public List<? extends class_364> method_25396() {
        return List.of();
    }

    public List<? extends class_6379> narratables() {
        return List.of();
    }

    public int getItemHeight() {
        return 24;
    }

    public Rectangle getEntryArea(int x, int y, int entryWidth, int entryHeight) {
        return new Rectangle(x, y, entryWidth, entryHeight);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
