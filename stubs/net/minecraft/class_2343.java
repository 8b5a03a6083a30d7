// Stand-in for the host (Minecraft block entity provider): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** BlockEntityProvider: a block whose states carry a block entity. */
public interface class_2343 {
    /** createBlockEntity */
    @Nullable
    class_2586 method_10123(class_2338 pos, class_2680 state);

    /** getTicker: null = the block entity does not tick */
    @Nullable
    default <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return null;
    }
}
