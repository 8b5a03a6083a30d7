// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** AbstractFurnaceBlock: faces the placer. */
public abstract class class_2363 extends class_2237 {
    /** FACING */
    public static final class_2753 field_11104 = class_2741.field_12481;

    protected class_2363(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only FACING; Minecraft's furnace also has LIT.
        builder.method_11667(field_11104);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        return method_9564().method_11657(field_11104, ctx.method_8042().method_10153());
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
