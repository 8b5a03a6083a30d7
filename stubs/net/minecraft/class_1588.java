// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** HostileEntity. */
public abstract class class_1588 extends class_1309 {
    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }
}
