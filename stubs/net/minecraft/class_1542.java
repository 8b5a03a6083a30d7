// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ItemEntity: a stack lying in the world. */
public class class_1542 extends class_1297 {
    private class_1799 stack;

    /**
     * Unlike Minecraft, no random velocity or yaw.
     */
    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.field_6052, world);
        method_5814(x, y, z);
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() {
        return stack;
    }

    /** setStack */
    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }

    @Override
    public String toString() {
        return "ItemEntity[" + stack + " at " + method_23317() + ", " + method_23318() + ", " + method_23321() + "]";
    }
}
