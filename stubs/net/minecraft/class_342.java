// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int cursor = 0;
    private boolean editable = true;
    private int editableColor = 0xE0E0E0;
    private class_2561 placeholder;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        this.cursor = this.text.length();
        onChanged();
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            cursor = Math.min(cursor, text.length());
            onChanged();
        }
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }

    public void method_1868(int color) {
        this.editableColor = color;
    }

    public void method_1872() {
        cursor = text.length();
    }

    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    public void method_1862(boolean visible) {
        this.field_22764 = visible;
    }

    private void onChanged() {
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    private boolean isActive() {
        return field_22764 && method_25370() && editable;
    }

    private void write(String insert) {
        int room = maxLength - text.length();
        if (room <= 0) {
            return;
        }
        if (insert.length() > room) {
            insert = insert.substring(0, room);
        }
        text = text.substring(0, cursor) + insert + text.substring(cursor);
        cursor += insert.length();
        onChanged();
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!isActive() || chr < 32 || chr == 127 || chr == '\u00a7') {
            return false;
        }
        write(String.valueOf(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isActive()) {
            return false;
        }
        // Only these six keys are handled. Minecraft's field also handles select-all, copy, paste,
        // cut and Ctrl word moves; here those fall to default and return false.
        switch (keyCode) {
            case 259: // backspace
                if (cursor > 0) {
                    text = text.substring(0, cursor - 1) + text.substring(cursor);
                    cursor--;
                    onChanged();
                }
                return true;
            case 261: // delete
                if (cursor < text.length()) {
                    text = text.substring(0, cursor) + text.substring(cursor + 1);
                    onChanged();
                }
                return true;
            case 262: // right
                cursor = Math.min(text.length(), cursor + 1);
                return true;
            case 263: // left
                cursor = Math.max(0, cursor - 1);
                return true;
            case 268: // home
                cursor = 0;
                return true;
            case 269: // end
                cursor = text.length();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22764) {
            return false;
        }
        boolean inside = mouseX >= method_46426() && mouseX < method_46426() + field_22758
            && mouseY >= method_46427() && mouseY < method_46427() + field_22759;
        // A click inside puts the cursor at the end, and a click outside leaves focus as it is.
        // Minecraft places the cursor under the mouse and unfocuses on an outside click.
        if (inside && button == 0) {
            method_25365(true);
            cursor = text.length();
            return true;
        }
        return false;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the placeholder or the whole text is drawn. There is no border, cursor, selection
        // or scrolling as in Minecraft's field.
        int textY = method_46427() + (field_22759 - 8) / 2;
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_51439(textRenderer, placeholder, method_46426() + 4, textY, 0x707070, true);
        } else if (!text.isEmpty()) {
            context.method_51433(textRenderer, text, method_46426() + 4, textY, editableColor, true);
        }
    }
}
