// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** TallPlantBlock: two blocks high; the state says which half. */
public class class_2320 extends class_2248 {
    /** HALF */
    public static final class_2754<class_2756> field_10929 = class_2741.field_12533;

    public class_2320(class_4970.class_2251 settings) {
        super(settings);
        method_9590(method_9564().method_11657(field_10929, class_2756.field_12607));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_10929);
    }
}
