// Stand-in for the host (Minecraft SimpleRegistry): a map-backed registry with map-backed tags.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Unlike Minecraft's SimpleRegistry, this stub keeps no raw ids and never freezes, so addEntry
 * works at any time, and tags come only from addToTag rather than from loaded data packs.
 */
public class class_2370<T> implements class_2378<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, Set<T>> tags = new LinkedHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @Override
    public void addEntry(class_2960 id, T entry) {
        if (entry == null) {
            throw new NullPointerException("Null entry for " + id + " in " + key);
        }
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key);
        }
        if (byValue.containsKey(entry)) {
            throw new IllegalStateException("Adding duplicate value '" + entry + "' to registry " + key);
        }
        byId.put(id, entry);
        byValue.put(entry, new Reference<>(this, id, entry));
    }

    /** Host-only: puts value in the given tag of this registry (the tag is created if new). */
    public void addToTag(class_6862<T> tag, T value) {
        tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(value);
    }

    /** Host-only: puts value in the tag "id" of this registry. */
    public void addToTag(class_2960 tagId, T value) {
        addToTag(class_6862.method_40092(key, tagId), value);
    }

    boolean isInTag(class_6862<T> tag, T value) {
        Set<T> set = tags.get(tag);
        return set != null && set.contains(value);
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public T method_10223(class_2960 id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public class_2960 method_10221(T entry) {
        Reference<T> ref = byValue.get(entry);
        return ref == null ? null : ref.id;
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Stream<T> method_10220() {
        return new ArrayList<>(byId.values()).stream();
    }

    @Override
    public class_6880<T> method_47983(T value) {
        Reference<T> ref = byValue.get(value);
        if (ref != null) {
            return ref;
        }
        return new class_6880<T>() {
            @Override
            public T comp_349() {
                return value;
            }

            @Override
            public boolean method_40220(class_6862<T> tag) {
                return false;
            }
        };
    }

    @Override
    public Stream<class_6862<T>> method_40273() {
        return new ArrayList<>(tags.keySet()).stream();
    }

    /**
     * Minecraft returns a named entry list for a tag here, while this stub builds a plain list in
     * the set's insertion order, with a direct entry for any value that was never registered.
     */
    @Override
    public Optional<List<class_6880<T>>> method_40266(class_6862<T> tag) {
        Set<T> set = tags.get(tag);
        if (set == null) {
            return Optional.empty();
        }
        List<class_6880<T>> list = new ArrayList<>();
        for (T value : set) {
            list.add(method_47983(value));
        }
        return Optional.of(list);
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + " (" + byId.size() + " entries)]";
    }

    /** A registered entry (RegistryEntry.Reference). */
    public static final class Reference<T> implements class_6880<T> {
        private final class_2370<T> registry;
        private final class_2960 id;
        private final T value;

        Reference(class_2370<T> registry, class_2960 id, T value) {
            this.registry = registry;
            this.id = id;
            this.value = value;
        }

        public class_2960 getId() {
            return id;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return registry.isInTag(tag, value);
        }

        @Override
        public String toString() {
            return "Reference{" + id + "=" + value + "}";
        }
    }
}
