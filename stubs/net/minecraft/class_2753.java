// Stand-in for the host (Minecraft direction block state property): called members only.
package net.minecraft;

import java.util.Arrays;

/** DirectionProperty */
public class class_2753 extends class_2754<class_2350> {
    protected class_2753(String name, java.util.Collection<class_2350> values) {
        super(name, class_2350.class, values);
    }

    /** of(name, directions...) */
    public static class_2753 method_11845(String name, class_2350... values) {
        return new class_2753(name, Arrays.asList(values));
    }
}
