// Stand-in for the host (Minecraft TagKey): called members only.
package net.minecraft;

public class class_6862<T> {
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    /** of(registryKey, id) */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** registry() */
    public class_5321<? extends class_2378<T>> comp_326() {
        return registry;
    }

    /** id() */
    public class_2960 comp_327() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_6862<?> t && t.registry.equals(registry) && java.util.Objects.equals(t.id, id);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + java.util.Objects.hashCode(id);
    }

    /** Same form as vanilla: "TagKey[minecraft:block / minecraft:logs]". */
    @Override
    public String toString() {
        return "TagKey[" + registry.method_29177() + " / " + id + "]";
    }
}
