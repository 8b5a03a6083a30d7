// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

/** AbstractBlock: settings and the overridable block hooks with vanilla-like defaults. */
public abstract class class_4970 {
    /** settings */
    protected final class_2251 field_23155;

    public class_4970(class_2251 settings) {
        this.field_23155 = settings;
    }

    /**
     * onStateReplaced: called by the world with the old state after the position got a new state.
     * Default: drop the block entity when the block itself changes.
     */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) {
            world.method_8544(pos);
        }
    }

    /** onUse: default PASS */
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand,
            class_3965 hit) {
        return class_1269.field_5811;
    }

    /** getOutlineShape: default full cube */
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1077();
    }

    /** getCollisionShape: the outline shape, or empty without collision */
    public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        // This stub hands the caller's context on to method_9530; Minecraft takes the state's
        // outline shape with an empty context instead.
        return field_23155.collidable ? method_9530(state, world, pos, context) : class_259.method_1073();
    }

    /** getRenderType: default MODEL */
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /** canPlaceAt: default true */
    public boolean method_9558(class_2680 state, class_1922 world, class_2338 pos) {
        return true;
    }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        public boolean collidable = true;
        public boolean opaque = true;
        public ToIntFunction<class_2680> luminance = state -> 0;

        public class_2251() {
        }

        protected class_2251(class_2251 other) {
            this.collidable = other.collidable;
            this.opaque = other.opaque;
            this.luminance = other.luminance;
        }

        /** create() */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** copy(block) */
        public static class_2251 method_9630(class_4970 block) {
            return new class_2251(block.field_23155);
        }
    }

    /** AbstractBlockState: the block, its property values and state lookups. */
    public abstract static class class_4971 {
        private final class_2248 block;
        private final Map<class_2769<?>, Comparable<?>> values;
        private final class_2689 manager;

        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> values, class_2689 manager) {
            this.block = block;
            this.values = values;
            this.manager = manager;
        }

        /** getBlock */
        public class_2248 method_26204() {
            return block;
        }

        /** isOf(block) */
        public boolean method_27852(class_2248 other) {
            return block == other;
        }

        /** isIn(tag), answered by the block registry's tags */
        public boolean method_26164(class_6862<class_2248> tag) {
            return class_7923.field_41175.method_47983(block).method_40220(tag);
        }

        /** isAir */
        public boolean method_26215() {
            // Only the plain air block counts here; in Minecraft cave air and void air are air
            // too.
            return block == class_2246.field_10124;
        }

        /** get(property); throws when the block has no such property */
        public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
            Comparable<?> value = values.get(property);
            if (value == null) {
                throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
            }
            return property.method_11902().cast(value);
        }

        /** with(property, value); throws for a missing property or a value it does not allow */
        public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
            Comparable<?> current = values.get(property);
            if (current == null) {
                throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
            }
            if (current.equals(value)) {
                return (class_2680) this;
            }
            if (!property.method_11898().contains(value)) {
                throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block
                        + ", it is not an allowed value");
            }
            Map<class_2769<?>, Comparable<?>> changed = new HashMap<>(values);
            changed.put(property, value);
            return manager.lookup(changed);
        }

        /** contains(property) */
        public boolean method_28498(class_2769<?> property) {
            return values.containsKey(property);
        }

        /** getProperties */
        public Collection<class_2769<?>> method_28501() {
            return values.keySet();
        }

        /** hasBlockEntity */
        public boolean method_31709() {
            return block instanceof class_2343;
        }

        /** getOutlineShape(world, pos) */
        public class_265 method_26218(class_1922 world, class_2338 pos) {
            return block.method_9530((class_2680) this, world, pos, class_3726.method_16194());
        }

        /** getCollisionShape(world, pos) */
        public class_265 method_26220(class_1922 world, class_2338 pos) {
            return block.method_9549((class_2680) this, world, pos, class_3726.method_16194());
        }

        /** canPlaceAt(world, pos) */
        public boolean method_26184(class_1922 world, class_2338 pos) {
            return block.method_9558((class_2680) this, world, pos);
        }

        /** getLuminance, from the block settings */
        public int method_26213() {
            return block.field_23155.luminance.applyAsInt((class_2680) this);
        }

        /** getRenderType */
        public class_2464 method_26217() {
            return block.method_9604((class_2680) this);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(String.valueOf(block));
            if (!values.isEmpty()) {
                sb.append('[');
                boolean first = true;
                for (Map.Entry<class_2769<?>, Comparable<?>> e : values.entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    sb.append(e.getKey().method_11899()).append('=').append(e.getValue());
                }
                sb.append(']');
            }
            return sb.toString();
        }
    }
}
