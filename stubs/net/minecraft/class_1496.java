// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.UUID;

/** AbstractHorseEntity: owner. */
public abstract class class_1496 extends class_1309 {
    private UUID ownerUuid;

    protected class_1496(class_1299<? extends class_1496> type, class_1937 world) {
        super(type, world);
    }

    /** getOwnerUuid */
    public UUID method_6139() {
        return ownerUuid;
    }

    /** setOwnerUuid */
    public void method_6732(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }
}
