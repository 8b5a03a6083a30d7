// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** BlockView: read access to block states and block entities. */
public interface class_1922 {
    /** getBlockState (air where nothing was set) */
    class_2680 method_8320(class_2338 pos);

    /** getBlockEntity */
    @Nullable
    class_2586 method_8321(class_2338 pos);
}
