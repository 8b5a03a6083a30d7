// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ItemFrameEntity: holds one stack. */
public class class_1533 extends class_1530 {
    private class_1799 held = class_1799.field_8037;

    public class_1533(class_1937 world, class_2338 pos) {
        super(class_1299.field_6043, world);
        method_5814(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
    }

    /** getHeldItemStack */
    public class_1799 method_6940() {
        return held;
    }

    /** setHeldItemStack */
    public void method_6935(class_1799 stack) {
        // Keeps all items; Minecraft keeps one.
        held = stack.method_7972();
    }
}
