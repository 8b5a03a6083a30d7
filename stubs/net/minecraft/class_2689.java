// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * StateManager: every combination of a block's property values as one canonical class_2680, so
 * states can be compared with ==.
 */
public class class_2689 {
    private final class_2248 owner;
    private final List<class_2769<?>> properties;
    private final List<class_2680> states = new ArrayList<>();
    private final Map<Map<class_2769<?>, Comparable<?>>, class_2680> byValues = new HashMap<>();

    class_2689(class_2248 owner, List<class_2769<?>> properties) {
        this.owner = owner;
        // Properties keep their declaration order here, while Minecraft's manager sorts them by
        // name, so the order of states, and which state comes first, can differ.
        this.properties = List.copyOf(properties);
        List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (class_2769<?> property : this.properties) {
            List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.method_11898()) {
                    Map<class_2769<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        for (Map<class_2769<?>, Comparable<?>> combo : combos) {
            Map<class_2769<?>, Comparable<?>> values = Collections.unmodifiableMap(combo);
            class_2680 state = new class_2680(owner, values, this);
            states.add(state);
            byValues.put(values, state);
        }
    }

    /** getDefaultState: the state with every property at its first value */
    public class_2680 method_11664() {
        return states.get(0);
    }

    /** getStates */
    public List<class_2680> method_11662() {
        return Collections.unmodifiableList(states);
    }

    /** getProperties */
    public Collection<class_2769<?>> method_11659() {
        return properties;
    }

    /** getProperty(name) */
    public class_2769<?> method_11663(String name) {
        for (class_2769<?> property : properties) {
            if (property.method_11899().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /** getOwner */
    public class_2248 method_11660() {
        return owner;
    }

    class_2680 lookup(Map<class_2769<?>, Comparable<?>> values) {
        return byValues.get(values);
    }

    /** StateManager.Builder: collects the properties a block declares. */
    public static class class_2690<O, S> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** add(properties...) */
        public class_2690<O, S> method_11667(class_2769<?>... toAdd) {
            for (class_2769<?> property : toAdd) {
                // Only duplicate names are rejected here; Minecraft's builder also rejects
                // property names outside lowercase letters, digits and underscores, and properties
                // with fewer than two values.
                if (properties.containsKey(property.method_11899())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.method_11899());
                }
                properties.put(property.method_11899(), property);
            }
            return this;
        }

        List<class_2769<?>> properties() {
            return new ArrayList<>(properties.values());
        }
    }
}
