// Stand-in for the host (Minecraft furnace block): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** FurnaceBlock; the stand-in keeps no furnace block entity. */
public class class_3865 extends class_2363 {
    public class_3865(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }
}
