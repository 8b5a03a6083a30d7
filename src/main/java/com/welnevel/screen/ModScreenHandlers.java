/*
 * Registers the three screen handler types under the "welnevel" namespace and keeps them in static
 * fields, which stay null until registerScreenHandlers runs. PermissionManagementScreenHandler
 * passes its field to its superclass constructor, so registration has to happen before such a
 * handler is built. Each type is an ExtendedScreenHandlerType whose lambda builds the handler on
 * the receiving side from the opening-data buffer. createPermissionManagementScreenFactory opens
 * the way to the permission screen by returning a factory bound to a claim position and the owner
 * found there.
 */
package com.welnevel.screen;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

public class ModScreenHandlers {
    public static class_3917<ClaimAnchorScreenHandler> CLAIM_ANCHOR_SCREEN_HANDLER;
    public static class_3917<TransferConfirmationScreenHandler> TRANSFER_CONFIRMATION_SCREEN_HANDLER;
    public static class_3917<PermissionManagementScreenHandler> PERMISSION_MANAGEMENT_SCREEN_HANDLER;
    
    /**
     * Register all screen handlers for our mod.
     */
    public static void registerScreenHandlers() {
        CLAIM_ANCHOR_SCREEN_HANDLER = class_2378.method_10230(
                class_7923.field_41187,
                new class_2960("welnevel", "claim_anchor"),
                new ExtendedScreenHandlerType<>(
                        (syncId, inventory, buf) -> new ClaimAnchorScreenHandler(syncId, inventory, buf)
                )
        );
          TRANSFER_CONFIRMATION_SCREEN_HANDLER = class_2378.method_10230(
                class_7923.field_41187,
                new class_2960("welnevel", "transfer_confirmation"),
                new ExtendedScreenHandlerType<>(
                        (syncId, playerInventory, buf) -> {
                            // Read the screen opening data
                            class_2338 pos = buf.method_10811();
                            double essenceStorage = buf.readDouble();
                            
                            UUID newOwnerUUID = null;
                            if (buf.readBoolean()) {
                                newOwnerUUID = buf.method_10790();
                            }
                            
                            // Create a new buffer with the data in the right format for TransferConfirmationScreenHandler
                            class_2540 newBuf = new class_2540(Unpooled.buffer());
                            newBuf.method_10807(pos);
                            newBuf.writeDouble(essenceStorage);
                            newBuf.writeBoolean(newOwnerUUID != null);
                            if (newOwnerUUID != null) {
                                newBuf.method_10797(newOwnerUUID);
                            }
                            
                            return new TransferConfirmationScreenHandler(syncId, playerInventory, newBuf);
                        }
                )
        );
        
        PERMISSION_MANAGEMENT_SCREEN_HANDLER = class_2378.method_10230(
                class_7923.field_41187,
                new class_2960("welnevel", "permission_management"),
                new ExtendedScreenHandlerType<>(
                        (syncId, playerInventory, buf) -> new PermissionManagementScreenHandler(syncId, playerInventory, buf)
                )
        );
    }
    
    /**
     * Creates the factory for the permission management UI of the claim at the given position,
     * or null if there is no claim there.
     */
    public static PermissionManagementScreenHandler.Factory createPermissionManagementScreenFactory(class_3222 player, class_2338 claimPos) {
        // The owner is read from the claim now and fixed in the factory, while permissions are
        // read again when the menu is built; the player argument is unused, and callers must
        // handle null when no claim exists at claimPos.
        Claim claim = Welnevel.CLAIM_MANAGER.getClaimAt(claimPos).orElse(null);
        if (claim == null) {
            return null;
        }
        
        return new PermissionManagementScreenHandler.Factory(claimPos, claim.getOwner());
    }
}
