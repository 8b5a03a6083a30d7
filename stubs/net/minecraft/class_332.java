// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** Every text asked to be drawn (labels, button messages, tooltips), as plain strings. */
    public final List<String> drawnTexts = new ArrayList<>();
    /** Every item stack asked to be drawn. */
    public final List<class_1799> drawnItems = new ArrayList<>();
    /** Every textured region asked to be drawn: the texture, its position and size. */
    public final List<String> drawnTextures = new ArrayList<>();

    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawnTextures.add(texture + " at " + x + " " + y + " size " + width + " " + height);
    }

    /**
     * Draws nothing, unlike Minecraft's fill and border calls.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_49601(int x, int y, int width, int height, int color) {
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text == null ? "" : text.getString(), x, y, color, shadow);
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawnTexts.add(text);
        return x + (textRenderer == null ? 0 : textRenderer.method_1727(text));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawnTexts.add(text == null ? "" : text.getString());
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        drawnTexts.add(text == null ? "" : text.getString());
    }

    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        for (class_2561 line : lines) {
            drawnTexts.add(line.getString());
        }
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawnItems.add(stack);
    }
}
