/*
 * Menu with no inventory slots that backs the claim permission screen, holding the claim position,
 * owner UUID and each listed player's permission set. On the server, Factory.createMenu builds it
 * from the claim's current permissions, while Factory.writeScreenOpeningData serialises the same
 * data for the client, whose buffer constructor reads it back in the same order. Both constructors
 * compute isOwner for the opening player, which is true for the owner and for anyone at or above
 * the configured bypass permission level. method_7597 looks the claim up again on each call, so it
 * returns false once the claim is gone.
 */
package com.welnevel.screen;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PermissionManagementScreenHandler extends class_1703 {
    private final class_2338 claimPos;
    private final UUID ownerUUID;
    /**
     * Maps each listed player to their permissions; playersWithPermissions holds the same UUIDs as
     * a list, in the order they were read or taken from the map's key set.
     */
    private final Map<UUID, Set<ClaimPermission>> playerPermissions;
    private final List<UUID> playersWithPermissions;
    private final boolean isOwner;
    
    /**
     * Reads the layout written by Factory.writeScreenOpeningData: position, owner UUID, player
     * count, then for each player a UUID, a count and that many permission names.
     */
    public PermissionManagementScreenHandler(int syncId, class_1661 playerInventory, class_2540 buf) {
        super(ModScreenHandlers.PERMISSION_MANAGEMENT_SCREEN_HANDLER, syncId);
        
        // Read data from buffer
        this.claimPos = buf.method_10811();
        this.ownerUUID = buf.method_10790();
        
        // Check if the player is the owner
        boolean isAdmin = playerInventory.field_7546.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass());
        // isOwner is also true for players at the bypass level, so it does not by itself mean the
        // opening player owns the claim.
        this.isOwner = playerInventory.field_7546.method_5667().equals(this.ownerUUID) || isAdmin;
        
        // Read the player permissions from the buffer
        int playerCount = buf.readInt();
        this.playerPermissions = new HashMap<>();
        this.playersWithPermissions = new ArrayList<>();
        
        for (int i = 0; i < playerCount; i++) {
            UUID playerUUID = buf.method_10790();
            playersWithPermissions.add(playerUUID);
            
            int permissionCount = buf.readInt();
            Set<ClaimPermission> permissions = new HashSet<>();
            
            for (int j = 0; j < permissionCount; j++) {
                // Names that ClaimPermission.getByName does not recognise are dropped, so a player
                // can be listed with an empty set; a repeated UUID would replace the earlier set
                // in the map yet appear twice in the list.
                String permissionName = buf.method_19772();
                ClaimPermission permission = ClaimPermission.getByName(permissionName);
                if (permission != null) {
                    permissions.add(permission);
                }
            }
            
            playerPermissions.put(playerUUID, permissions);
        }
    }

    public PermissionManagementScreenHandler(int syncId, class_1661 playerInventory, class_2338 claimPos, 
                                           UUID ownerUUID, Map<UUID, Set<ClaimPermission>> playerPermissions) {
        super(ModScreenHandlers.PERMISSION_MANAGEMENT_SCREEN_HANDLER, syncId);
        this.claimPos = claimPos;
        this.ownerUUID = ownerUUID;
        // Copies the map but not the sets inside it.
        this.playerPermissions = new HashMap<>(playerPermissions);
        this.playersWithPermissions = new ArrayList<>(playerPermissions.keySet());
        
        // Check if the player is the owner
        boolean isAdmin = playerInventory.field_7546.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass());
        this.isOwner = playerInventory.field_7546.method_5667().equals(this.ownerUUID) || isAdmin;
    }
    
    public class_2338 getClaimPos() {
        return claimPos;
    }
    
    public UUID getOwnerUUID() {
        return ownerUUID;
    }
    
    public boolean isOwner() {
        return isOwner;
    }
    
    public List<UUID> getPlayersWithPermissions() {
        return Collections.unmodifiableList(playersWithPermissions);
    }
    
    public Set<ClaimPermission> getPlayerPermissions(UUID playerUUID) {
        // Players not listed get an empty immutable set; for a listed player the stored set itself
        // is returned, not a read-only view.
        return playerPermissions.getOrDefault(playerUUID, Collections.emptySet());
    }
    
    public Map<UUID, Set<ClaimPermission>> getAllPlayerPermissions() {
        return Collections.unmodifiableMap(playerPermissions);
    }
      /**
       * Checks use the live claim, not the stored ownerUUID: a missing claim denies first, then
       * the bypass level, the current owner or MANAGE_PERMISSIONS grants access.
       */
      @Override
    public boolean method_7597(class_1657 player) {
        // Check if the claim still exists at the given position
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(claimPos);
        if (claim.isEmpty()) {
            return false;
        }
          // Always allow players with the configured permission level to use the screen handler
        if (player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
            return true;
        }
        
        // Allow players who are the owner
        if (player.method_5667().equals(claim.get().getOwner())) {
            return true;
        }
        
        // Allow players who have been given manage permissions
        return claim.get().hasPermission(player.method_5667(), ClaimPermission.MANAGE_PERMISSIONS);
    }
    
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // This handler doesn't use inventory slots, so quick move is not implemented
        return class_1799.field_8037;
    }
    
    /**
     * Factory class for creating Permission Management screens.
     */
    public static class Factory implements ExtendedScreenHandlerFactory {
        private final class_2338 claimPos;
        private final UUID ownerUUID;
        
        /**
         * ownerUUID is fixed when the factory is made and written unchanged, while permissions are
         * looked up again when the menu and its opening data are built.
         */
        public Factory(class_2338 claimPos, UUID ownerUUID) {
            this.claimPos = claimPos;
            this.ownerUUID = ownerUUID;
        }
        
        @Override
        public class_2561 method_5476() {
            return class_2561.method_43470("Manage Permissions");
        }
          @Override
        public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
            Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(claimPos);
            // Returns null rather than a menu when the claim has gone since the factory was
            // created.
            if (claim.isEmpty()) {
                return null;
            }
            
            return new PermissionManagementScreenHandler(
                    syncId, playerInventory, claimPos, ownerUUID, claim.get().getAllPlayerPermissions());
        }
        
        @Override
        public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
            buf.method_10807(claimPos);
            buf.method_10797(ownerUUID);
            
            // Write out all the player permissions
            Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(claimPos);
            if (claim.isEmpty()) {
                // With no claim, a zero count makes the client constructor read an empty player
                // list after the position and owner.
                buf.writeInt(0); // No permissions
                return;
            }
            
            Map<UUID, Set<ClaimPermission>> playerPermissions = claim.get().getAllPlayerPermissions();
            buf.writeInt(playerPermissions.size());
            
            for (Map.Entry<UUID, Set<ClaimPermission>> entry : playerPermissions.entrySet()) {
                buf.method_10797(entry.getKey());
                buf.writeInt(entry.getValue().size());
                
                for (ClaimPermission permission : entry.getValue()) {
                    // Permissions are sent by name() and turned back into values on the client
                    // with ClaimPermission.getByName.
                    buf.method_10814(permission.name());
                }
            }
        }
    }
}
