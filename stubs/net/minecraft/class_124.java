// Stand-in for the host (Minecraft Formatting): called members only.
package net.minecraft;

public enum class_124 {
    /** GRAY */
    field_1068("GRAY", '7', 0xAAAAAA),
    /** DARK_GRAY */
    field_1080("DARK_GRAY", '8', 0x555555),
    /** GREEN */
    field_1060("GREEN", 'a', 0x55FF55),
    /** AQUA */
    field_1075("AQUA", 'b', 0x55FFFF),
    /** RED */
    field_1061("RED", 'c', 0xFF5555),
    /** GOLD */
    field_1065("GOLD", '6', 0xFFAA00),
    /** YELLOW */
    field_1054("YELLOW", 'e', 0xFFFF55),
    /** WHITE */
    field_1078("WHITE", 'f', 0xFFFFFF),
    /** BOLD */
    field_1067("BOLD", 'l', null);

    public final String formattingName;
    public final char code;
    /** RGB colour; null for modifiers such as BOLD. */
    public final Integer colorValue;

    class_124(String formattingName, char code, Integer colorValue) {
        this.formattingName = formattingName;
        this.code = code;
        this.colorValue = colorValue;
    }

    public boolean isColor() {
        return colorValue != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
