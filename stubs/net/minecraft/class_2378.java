// Stand-in for the host (Minecraft Registry): called members only. Implemented by class_2370.
package net.minecraft;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public interface class_2378<T> {
    /** register(registry, id, entry): adds the entry and returns it. */
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.addEntry(id, entry);
        return entry;
    }

    /** Adds an entry under id (throws on a duplicate id or entry). */
    void addEntry(class_2960 id, T entry);

    /** getKey: the key of this registry */
    class_5321<? extends class_2378<T>> method_30517();

    /** get(id) */
    T method_10223(class_2960 id);

    /** getId(entry) */
    class_2960 method_10221(T entry);

    /** containsId */
    boolean method_10250(class_2960 id);

    /** getIds */
    Set<class_2960> method_10235();

    /** stream of entries, in registration order */
    Stream<T> method_10220();

    /** getEntry(value): the registered reference, or a direct entry (in no tag) for unknown values */
    class_6880<T> method_47983(T value);

    /** streamTags: every tag key this registry knows */
    Stream<class_6862<T>> method_40273();

    /** getEntryList(tag): the tag's entries, empty when the tag is unknown */
    Optional<List<class_6880<T>>> method_40266(class_6862<T> tag);
}
