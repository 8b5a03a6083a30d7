// Stand-in for the host (Minecraft client GUI, TextRenderer): called members only.
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        // Six pixels per character, unlike Minecraft's per-glyph widths.
        return text == null ? 0 : text.length() * 6;
    }

    public int method_27525(class_2561 text) {
        return text == null ? 0 : method_1727(text.getString());
    }
}
