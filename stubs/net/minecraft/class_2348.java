// Stand-in for the host (Minecraft SimpleDefaultedRegistry): unknown ids give the default entry.
package net.minecraft;

public class class_2348<T> extends class_2370<T> implements class_7922<T> {
    private final class_2960 defaultId;

    public class_2348(String defaultId, class_5321<? extends class_2378<T>> key) {
        super(key);
        this.defaultId = new class_2960(defaultId);
    }

    /** getDefaultId */
    public class_2960 method_10137() {
        return defaultId;
    }

    /** The entry, or the default entry when id is unknown. */
    @Override
    public T method_10223(class_2960 id) {
        T entry = super.method_10223(id);
        return entry != null ? entry : super.method_10223(defaultId);
    }

    /** The id, or the default id when entry is unknown. */
    @Override
    public class_2960 method_10221(T entry) {
        class_2960 id = super.method_10221(entry);
        return id != null ? id : defaultId;
    }
}
