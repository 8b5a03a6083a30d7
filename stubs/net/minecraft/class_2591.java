// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.Set;
import org.jetbrains.annotations.Nullable;

/** BlockEntityType: a factory plus the blocks whose states it supports. */
public class class_2591<T extends class_2586> {
    /** HOPPER, registered as minecraft:hopper */
    public static final class_2591<class_2614> field_11888 = class_2378.method_10230(class_7923.field_41181,
            new class_2960("minecraft", "hopper"), new class_2591<>(class_2614::new, Set.of(class_2246.field_10312)));

    private final class_5559<? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = Set.copyOf(blocks);
    }

    /** instantiate(pos, state) */
    @Nullable
    public T method_11032(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** supports(state) */
    public boolean method_20526(class_2680 state) {
        return blocks.contains(state.method_26204());
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41181.method_10221(this);
        return "BlockEntityType{" + id + "}";
    }

    /** BlockEntityType.BlockEntityFactory */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
