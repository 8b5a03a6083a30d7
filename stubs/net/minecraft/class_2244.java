// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** BedBlock: foot where placed, head one block further in the facing direction. */
public class class_2244 extends class_2248 {
    /** FACING */
    public static final class_2753 field_11177 = class_2741.field_12481;
    /** PART */
    public static final class_2754<class_2742> field_9967 = class_2741.field_12483;

    public class_2244(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_9967, class_2742.field_12557));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, field_9967);
    }

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Never null here; Minecraft refuses a blocked head space.
        return method_9564().method_11657(field_11177, ctx.method_8042());
    }
}
