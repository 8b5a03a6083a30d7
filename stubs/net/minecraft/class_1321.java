// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.UUID;

/** TameableEntity: tamed flag and owner. */
public abstract class class_1321 extends class_1309 {
    private boolean tamed;
    private UUID ownerUuid;

    protected class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    /** isTamed */
    public boolean method_6181() {
        return tamed;
    }

    /** setTamed */
    public void method_6173(boolean tamed) {
        this.tamed = tamed;
    }

    /** getOwnerUuid */
    public UUID method_6139() {
        return ownerUuid;
    }

    /** setOwnerUuid */
    public void method_6174(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }
}
