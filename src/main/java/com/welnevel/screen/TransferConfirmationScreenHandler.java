package com.welnevel.screen;

import com.welnevel.block.entity.ClaimAnchorBlockEntity;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;

/**
 * Screen handler with no slots that carries the data for the transfer confirmation screen.
 */
public class TransferConfirmationScreenHandler extends class_1703 {
    private final UUID newOwnerUUID;
    private final class_2338 blockPos;
    private final ClaimAnchorBlockEntity blockEntity;
    private final class_1657 player;

    /**
     * Client-side constructor. The buffer must hold, in order: a block position, a double essence
     * storage, a presence flag, and then two longs for the UUID only when the flag is true. The
     * double is read and dropped; skipping that read would shift every later field.
     */
    public TransferConfirmationScreenHandler(int syncId, class_1661 playerInventory, class_2540 buf) {
        super(ModScreenHandlers.TRANSFER_CONFIRMATION_SCREEN_HANDLER, syncId);
        
        // Read the block position from the buffer
        this.blockPos = buf.method_10811();

        // Read essence storage
        double essenceStorage = buf.readDouble();

        // Read if newOwnerUUID is present or not
        boolean isPresent = buf.readBoolean();
        // When the flag is false, newOwnerUUID stays null, and the screen must cope with a null
        // owner.
        if (isPresent) {
            // Read the UUID components
            long mostSigBits = buf.readLong();
            long leastSigBits = buf.readLong();
            // Reconstruct the UUID
            this.newOwnerUUID = new UUID(mostSigBits, leastSigBits);
        } else {
            this.newOwnerUUID = null;
        }
        
        // Get the player
        this.player = playerInventory.field_7546;
        
        // Try to find the block entity
        if (this.player.method_37908().method_8608()) { // Client-side
            // The cast assumes the block entity at the position is a ClaimAnchorBlockEntity. Any
            // other type throws ClassCastException, and an empty position yields null.
            this.blockEntity = (ClaimAnchorBlockEntity) this.player.method_37908().method_8321(this.blockPos);
        } else {
            // No block entity is looked up on the server side
            this.blockEntity = null;
        }
    }

    /**
     * Server-side constructor. claimAnchorBlockEntity must not be null because its position is
     * read right away.
     */
    public TransferConfirmationScreenHandler(int syncId, UUID newOwnerUUID, class_1657 player, ClaimAnchorBlockEntity claimAnchorBlockEntity) {
        super(ModScreenHandlers.TRANSFER_CONFIRMATION_SCREEN_HANDLER, syncId);
        this.newOwnerUUID = newOwnerUUID;
        this.blockPos = claimAnchorBlockEntity.method_11016();
        this.blockEntity = claimAnchorBlockEntity;
        this.player = player;
    }

    // Getters
    public ClaimAnchorBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    public class_2338 getBlockPos() {
        return this.blockPos;
    }

    public UUID getNewOwnerUUID() {
        return this.newOwnerUUID;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always true, so the screen is never closed for distance or a missing block.
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // There are no slots, so shift-clicking never moves an item.
        return class_1799.field_8037;
    }
}
