// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** DispenserBlock: faces one of six directions; the stand-in keeps no dispenser block entity. */
public class class_2315 extends class_2237 {
    /** FACING */
    public static final class_2753 field_10918 = class_2741.field_12525;

    public class_2315(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only FACING; Minecraft's dispenser also has TRIGGERED.
        builder.method_11667(field_10918);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
