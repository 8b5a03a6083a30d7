// Stand-in for the host (Minecraft block state property): called members only.
package net.minecraft;

import java.util.List;

/** Property: a named block state property with a fixed, ordered list of values. */
public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    /** getName */
    public String method_11899() {
        return name;
    }

    /** getType */
    public Class<T> method_11902() {
        return type;
    }

    /** getValues, in order; the first is the state manager's default */
    public abstract List<T> method_11898();

    /** name(value): the value as written in a state string */
    public String method_11901(T value) {
        // Abstract in Minecraft; its enum properties write string ids.
        return String.valueOf(value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + type + ", values=" + method_11898() + "}";
    }
}
