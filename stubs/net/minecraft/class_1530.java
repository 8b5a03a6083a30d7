// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** AbstractDecorationEntity: hangs at a block position. */
public abstract class class_1530 extends class_1297 {
    protected class_1530(class_1299<? extends class_1530> type, class_1937 world) {
        super(type, world);
    }
}
