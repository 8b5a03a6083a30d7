// Stand-in for the host (Minecraft enum block state property): called members only.
package net.minecraft;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** EnumProperty: a subset of an enum's constants, in declaration order. */
public class class_2754<T extends Enum<T>> extends class_2769<T> {
    private final List<T> values;

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
    }

    /** of(name, type): every constant */
    public static <T extends Enum<T>> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    @Override
    public List<T> method_11898() {
        return values;
    }
}
