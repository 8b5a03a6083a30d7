// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.List;

/** BooleanProperty: values true, false. */
public class class_2746 extends class_2769<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    protected class_2746(String name) {
        super(name, Boolean.class);
    }

    /** of(name) */
    public static class_2746 method_11825(String name) {
        return new class_2746(name);
    }

    @Override
    public List<Boolean> method_11898() {
        return VALUES;
    }
}
