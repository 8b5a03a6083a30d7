// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    private final List<class_364> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();

    /** getTitle. */
    public class_2561 method_25440() {
        return field_22785;
    }

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Sets the client and size, clears the children and calls init(). */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364> T method_37063(T drawableElement) {
        if (drawableElement instanceof class_339 widget) {
            drawables.add(widget);
        }
        children.add(drawableElement);
        return drawableElement;
    }

    protected void method_37067() {
        children.clear();
        drawables.clear();
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 drawable : new ArrayList<>(drawables)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** The focused child: the first child that reports focus (set by a click or by the screen). */
    private class_364 focusedChild() {
        for (class_364 child : children) {
            if (child.method_25370()) {
                return child;
            }
        }
        return null;
    }

    private void focus(class_364 element) {
        if (!children.contains(element)) {
            return; // the click rebuilt the widgets; keep the focus they set up
        }
        for (class_364 child : children) {
            if (child != element && child.method_25370()) {
                child.method_25365(false);
            }
        }
        element.method_25365(true);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focus(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Sent to the focused child here; Minecraft's Screen gives a release to the child under
        // the pointer.
        class_364 target = focusedChild();
        return target != null && target.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        class_364 target = focusedChild();
        return target != null && target.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Every child may take the scroll here; Minecraft's Screen offers it only to the child
        // under the pointer.
        for (class_364 child : new ArrayList<>(children)) {
            if (child.method_25401(mouseX, mouseY, amount)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes without consulting method_25421 here; Minecraft's Screen closes only when
        // that returns true.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        class_364 target = focusedChild();
        return target != null && target.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        class_364 target = focusedChild();
        return target != null && target.method_25400(chr, modifiers);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }

    public static boolean method_25442() {
        // Always false in this stub; Minecraft reads whether Control, or Command on macOS, is
        // held.
        return false;
    }
}
