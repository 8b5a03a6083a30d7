// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** ChestBlock: faces the placer; the stand-in keeps no chest block entity. */
public class class_2281 extends class_2237 {
    /** FACING */
    public static final class_2753 field_10768 = class_2741.field_12481;

    public class_2281(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only FACING; Minecraft's chest also has type and waterlogged.
        builder.method_11667(field_10768);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_10768, ctx.method_8042().method_10153());
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return null;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11456;
    }
}
