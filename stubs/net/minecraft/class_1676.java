// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ProjectileEntity: remembers who shot it. */
public abstract class class_1676 extends class_1297 {
    private class_1297 owner;

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    /** setOwner */
    public void method_7432(class_1297 owner) {
        this.owner = owner;
    }

    /** getOwner */
    public class_1297 method_24921() {
        return owner;
    }
}
