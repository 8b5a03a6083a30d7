// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** DoorBlock: two blocks high, facing the way the placer looks, placed only with air above. */
public class class_2323 extends class_2248 {
    /** FACING */
    public static final class_2753 field_10938 = class_2741.field_12481;
    /** HALF */
    public static final class_2754<class_2756> field_10946 = class_2741.field_12533;

    public class_2323(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10946, class_2756.field_12607));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only FACING and HALF; Minecraft's door also has OPEN, HINGE and POWERED.
        builder.method_11667(field_10938, field_10946);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // No room for the upper half (the block above is not air): cannot be placed.
        if (ctx.method_8045().method_8320(ctx.method_8037().method_10084()).method_26204() != class_2246.field_10124) {
            return null;
        }
        return method_9564().method_11657(field_10938, ctx.method_8042()).method_11657(field_10946, class_2756.field_12607);
    }
}
