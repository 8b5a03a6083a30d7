// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ArmorStandEntity. */
public class class_1531 extends class_1309 {
    public class_1531(class_1937 world, double x, double y, double z) {
        super(class_1299.field_6131, world);
        method_5814(x, y, z);
    }
}
