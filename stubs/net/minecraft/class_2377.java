// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** HopperBlock: outputs toward its facing (down or sideways); its block entity is a class_2614. */
public class class_2377 extends class_2237 {
    /** FACING */
    public static final class_2753 field_11129 = class_2741.field_12545;

    public class_2377(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Only FACING; Minecraft's hopper also has ENABLED.
        builder.method_11667(field_11129);
    }

    /** Faces away from the clicked side; clicking a bottom face gives a downward hopper. */
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        class_2350 facing = ctx.method_8038().method_10153();
        return method_9564().method_11657(field_11129, facing == class_2350.field_11036 ? class_2350.field_11033 : facing);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2614(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
