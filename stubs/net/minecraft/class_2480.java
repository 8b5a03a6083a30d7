// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** ShulkerBoxBlock; the stand-in keeps no shulker box block entity. */
public class class_2480 extends class_2237 {
    public class_2480(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Always null here; Minecraft returns a new shulker box block entity.
        return null;
    }
}
