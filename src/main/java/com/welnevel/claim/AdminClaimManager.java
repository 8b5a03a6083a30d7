package com.welnevel.claim;

import com.welnevel.Welnevel;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimLogger;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Singleton manager for admin claims.
 * Provides methods for creating, removing, and accessing admin claims.
 */
public class AdminClaimManager {
    private static AdminClaimManager INSTANCE;
    private final Set<AdminClaim> adminClaims = new HashSet<>();
    private AdminClaimStorage storage;

    /**
     * Gets the singleton instance.
     */
    public static AdminClaimManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdminClaimManager();
        }
        return INSTANCE;
    }

    /**
     * Creates an admin claim at the given anchor with given type and bounds.
     */
    public AdminClaim createAdminClaim(class_2338 anchor, String type, class_3222 player, int[] size, class_1937 world) {
        // Creation needs storage set by initializeServer; without it the claim could not be
        // persisted, so nothing is created.
        if (storage == null) {
            ClaimLogger.logDebug("Storage not initialized when creating admin claim");
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot create admin claim: storage not initialized.").method_27692(class_124.field_1061), false);
            }
            return null;
        }
        
        // Parse the size array - format should be [size] or [sizeX, sizeY, sizeZ]
        class_238 bounds;
        // Size rule: one entry gives a cube, three give per-axis edges, any other length is
        // rejected. Integer division halves each edge, so an edge of 10 gives radius 5 and a box
        // from anchor-5 to anchor+6, 11 blocks wide; odd and even edges of one step apart yield
        // the same box.
        if (size.length == 1) {
            // Cube claim with the given edge length
            int radius = size[0] / 2;
            // The +1 on the max side makes the anchor block's far face inclusive, so the box
            // covers whole blocks on both sides of the anchor.
            bounds = new class_238(
                anchor.method_10263() - radius, anchor.method_10264() - radius, anchor.method_10260() - radius,
                anchor.method_10263() + radius + 1, anchor.method_10264() + radius + 1, anchor.method_10260() + radius + 1
            );
        } else if (size.length == 3) {
            // Rectangular claim with given dimensions
            bounds = new class_238(
                anchor.method_10263() - size[0]/2, anchor.method_10264() - size[1]/2, anchor.method_10260() - size[2]/2,
                anchor.method_10263() + size[0]/2 + 1, anchor.method_10264() + size[1]/2 + 1, anchor.method_10260() + size[2]/2 + 1
            );
        } else {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Invalid size format for admin claim.").method_27692(class_124.field_1061), false);
            }
            return null;
        }
        
        // Check if admin claim would directly overlap existing claims
        List<Claim> directOverlaps = Welnevel.CLAIM_MANAGER.findOverlapping(bounds);
        // Any overlap at all rejects the claim; only the first overlapping claim is named in the
        // message.
        if (!directOverlaps.isEmpty()) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot create admin claim: overlaps with existing claim at anchor '" +
                    directOverlaps.get(0).getAnchor() + "'.").method_27692(class_124.field_1061), false);
            }
            return null;
        }

        // Create the admin claim
        AdminClaim adminClaim = AdminClaim.create(bounds, Claim.Tier.TIER_2, anchor, type);
        
        // Check if admin claim would prevent potential growth of existing claims
        // Get admin claim's potential bounds at max tier
        class_238 adminPotentialBounds = Claim.calculateAdminPotentialBounds(anchor, adminClaim);
        
        // Find active claims that might be impacted by this admin claim
        List<Claim> nearbyClaims = Welnevel.CLAIM_MANAGER.findOverlapping(adminPotentialBounds)
            .stream()
            .filter(Claim::isActive)
            .toList();
            
        // Check each nearby claim to see if admin claim would prevent its growth
        for (Claim nearbyClaim : nearbyClaims) {
            // Calculate nearby claim's potential bounds at TIER_2
            class_238 nearbyPotentialBounds;
            // Claims below TIER_2 are judged by the cube they would cover at TIER_2 around their
            // anchor, so an admin claim cannot block a later upgrade. With a configured size of 20
            // this is anchor-20 to anchor+20 on each axis.
            if (nearbyClaim.tier != Claim.Tier.TIER_2) {
                // If not already at max tier, calculate potential bounds
                int radius = ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2);
                nearbyPotentialBounds = new class_238(
                    nearbyClaim.anchor.method_10069(-radius, -radius, -radius),
                    nearbyClaim.anchor.method_10069(radius, radius, radius)
                );
            } else {
                // If already at max tier, use current bounds
                nearbyPotentialBounds = nearbyClaim.bounds;
            }
            
            // Check if admin claim would overlap with the nearby claim's potential bounds
            if (nearbyPotentialBounds.method_994(bounds)) {
                if (player != null) {
                    player.method_7353(class_2561.method_43470("Cannot create admin claim: would prevent potential growth of claim at anchor '" +
                        nearbyClaim.getAnchor() + "'.").method_27692(class_124.field_1061), false);
                }
                return null;
            }
        }
        
        // Use the existing config for this admin claim type if there is one
        AdminClaimConfig config = new AdminClaimConfig();
        // A type that already has a config in memory reuses that shared object, so claims of one
        // type share settings; a new type starts from a copy of the global config.
        ClaimConfig globalConfig = ClaimConfig.getInstance();
        
        // Check if we already have an instance of this config in memory for this type
        if (AdminClaimConfig.getInstance(type) != null) {
            // Use the existing config
            config = AdminClaimConfig.getInstance(type);
        } else {
            // Start with a fresh copy of global settings
            config.copyFrom(globalConfig);
        }
        
        // Set the config for the admin claim
        adminClaim.setConfig(config);
        
        // Add to the in-memory collection
        adminClaims.add(adminClaim);
        
        // Make sure all admin claims are saved to persistent storage
        saveAllAdminClaims();
        
        // Register with the claim manager for proper protection
        Welnevel.CLAIM_MANAGER.registerAdminClaim(adminClaim);
        
        // Send success message
        if (player != null) {
            player.method_7353(class_2561.method_43470("Admin claim of type '" + type + "' created successfully.").method_27692(class_124.field_1060), false);
        }
        
        ClaimLogger.logDebug("Created admin claim of type '" + type + "' at " + anchor);
        return adminClaim;
    }
    
    /**
     * Removes an admin claim at the given anchor.
     */
    public boolean removeAdminClaim(class_2338 anchor, @Nullable class_3222 player) {
        // adminClaims is final and initialized at construction, so this branch does not trigger;
        // the real storage state is not checked here.
        if (adminClaims == null) {
            ClaimLogger.logDebug("Storage not initialized when removing admin claim");
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot remove admin claim: storage not initialized.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        
        AdminClaim claim = getAdminClaim(anchor);
        if (claim == null) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Admin claim at anchor '" + anchor + "' not found.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        
        // Unregister from the claim manager
        Welnevel.CLAIM_MANAGER.unregisterAdminClaim(claim);
        
        // Remove from our local cache
        adminClaims.remove(claim);
        
        // Save changes to persistent storage
        saveAllAdminClaims();
        
        if (player != null) {
            player.method_7353(class_2561.method_43470("Admin claim at anchor '" + anchor + "' removed successfully.").method_27692(class_124.field_1060), false);
        }
        
        return true;
    }
    
    /**
     * Gets a specific admin claim by its anchor position.
     */
    public AdminClaim getAdminClaim(class_2338 anchor) {
        // Linear scan; anchors are compared with equals, so the first claim with the same block
        // position wins if several share it.
        return adminClaims.stream()
            .filter(c -> c.getAnchor().equals(anchor))
            .findFirst()
            .orElse(null);
    }
    
    /**
     * Gets all admin claims.
     */
    public Collection<AdminClaim> getAllAdminClaims() {
        // Returns the live set, not a copy; callers that modify it change this manager's state
        // without saving.
        return adminClaims;
    }
    
    /**
     * Gets the admin claim at a specific position, if any.
     */
    public AdminClaim getAdminClaimAt(class_2338 pos) {
        if (adminClaims == null) {
            ClaimLogger.logDebug("Storage not initialized when getting admin claim at position");
            return null;
        }
        // The query position becomes a one-block box; the first admin claim whose bounds intersect
        // it is returned.
        return adminClaims.stream()
            .filter(c -> c.getBounds().method_994(new class_238(pos)))
            .findFirst()
            .orElse(null);
    }
    
    /**
     * Updates the bounds of an existing admin claim.
     */
    public boolean updateAdminClaimBounds(class_2338 anchor, class_238 newBounds, @Nullable class_3222 player) {
        if (adminClaims == null) {
            ClaimLogger.logDebug("Storage not initialized when updating admin claim bounds");
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot update admin claim: storage not initialized.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        
        AdminClaim claim = getAdminClaim(anchor);
        if (claim == null) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Admin claim at anchor '" + anchor + "' not found.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        
        // Unregister existing claim
        Welnevel.CLAIM_MANAGER.unregisterAdminClaim(claim);
        
        // Check if new bounds would overlap with other claims
        List<Claim> directOverlaps = Welnevel.CLAIM_MANAGER.findOverlapping(newBounds);
        if (!directOverlaps.isEmpty()) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot update admin claim: overlaps with existing claim at anchor '" +
                    directOverlaps.get(0).getAnchor() + "'.").method_27692(class_124.field_1061), false);
            }
            
            // Re-register the original claim since we're not making changes
            Welnevel.CLAIM_MANAGER.registerAdminClaim(claim);
            return false;
        }
        
        // Create a new admin claim with the same anchor and type but new bounds
        AdminClaim updatedClaim = AdminClaim.create(newBounds, Claim.Tier.TIER_2, anchor, claim.getType());
        // Granted permissions carry over to the resized claim.
        carryPermissions(claim, updatedClaim);
        
        // Check if new bounds would prevent potential growth of existing claims
        class_238 adminPotentialBounds = Claim.calculateAdminPotentialBounds(anchor, updatedClaim);
        List<Claim> nearbyClaims = Welnevel.CLAIM_MANAGER.findOverlapping(adminPotentialBounds)
            .stream()
            .filter(Claim::isActive)
            .toList();
            
        for (Claim nearbyClaim : nearbyClaims) {
            class_238 nearbyPotentialBounds;
            if (nearbyClaim.tier != Claim.Tier.TIER_2) {
                int radius = ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2);
                nearbyPotentialBounds = new class_238(
                    nearbyClaim.anchor.method_10069(-radius, -radius, -radius),
                    nearbyClaim.anchor.method_10069(radius, radius, radius)
                );
            } else {
                nearbyPotentialBounds = nearbyClaim.bounds;
            }
            
            if (nearbyPotentialBounds.method_994(newBounds)) {
                if (player != null) {
                    player.method_7353(class_2561.method_43470("Cannot resize admin claim: would prevent potential growth of claim at anchor '" +
                        nearbyClaim.getAnchor() + "'.").method_27692(class_124.field_1061), false);
                }
                
                // Re-register the original claim since we're not making changes
                Welnevel.CLAIM_MANAGER.registerAdminClaim(claim);
                return false;
            }
        }
        
        // Replace the old claim with the new one
        adminClaims.remove(claim);
        // Remove before add, since old and new claims share an anchor and may compare equal in the
        // set.
        adminClaims.add(updatedClaim);
        
        // Save changes to persistent storage
        saveAllAdminClaims();
        
        // Register the updated claim
        Welnevel.CLAIM_MANAGER.registerAdminClaim(updatedClaim);
        
        if (player != null) {
            player.method_7353(class_2561.method_43470("Admin claim at anchor '" + updatedClaim.getAnchor() + "' bounds updated successfully.").method_27692(class_124.field_1060), false);
        }
        
        return true;
    }

    /**
     * Replaces the anchor of an existing admin claim with a new one.
     * 
     * @param anchor The current anchor position of the admin claim to update
     * @param newAnchor The new anchor position for the admin claim
     * @param player Optional player to receive feedback messages
     * @return true if the anchor was successfully updated
     */
    public boolean updateAdminClaimAnchor(class_2338 anchor, class_2338 newAnchor, @Nullable class_3222 player) {
        if (adminClaims == null) {
            ClaimLogger.logDebug("Storage not initialized when updating admin claim bounds");
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot update admin claim: storage not initialized.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        
        // Find the admin claim with the given anchor
        AdminClaim claim = getAdminClaim(anchor);
        ClaimLogger.logDebug("Updating admin claim at anchor '" + anchor + "' to new anchor '" + newAnchor + "'");
        if (claim == null) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Admin claim at anchor '" + anchor + "' not found.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        
        // Unregister existing claim
        Welnevel.CLAIM_MANAGER.unregisterAdminClaim(claim);
        
        // Calculate new bounds by shifting the existing bounds by the anchor delta
        class_238 oldBounds = claim.getBounds();
        // Each face moves by the same anchor delta, so size and the anchor's offset within the
        // bounds are kept. Moving the anchor from x=10 to x=25 turns minX 5 into 20.
        class_238 newBounds = new class_238(
            oldBounds.field_1323 - anchor.method_10263() + newAnchor.method_10263(),
            oldBounds.field_1322 - anchor.method_10264() + newAnchor.method_10264(),
            oldBounds.field_1321 - anchor.method_10260() + newAnchor.method_10260(),
            oldBounds.field_1320 - anchor.method_10263() + newAnchor.method_10263(),
            oldBounds.field_1325 - anchor.method_10264() + newAnchor.method_10264(),
            oldBounds.field_1324 - anchor.method_10260() + newAnchor.method_10260()
        );
        
        // Check if new bounds would overlap with other claims
        List<Claim> directOverlaps = Welnevel.CLAIM_MANAGER.findOverlapping(newBounds);
        if (!directOverlaps.isEmpty()) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Cannot create admin claim: overlaps with existing claim at anchor '" +
                    directOverlaps.get(0).getAnchor() + "'.").method_27692(class_124.field_1061), false);
            }
            
            // Re-register the original claim since we're not making changes
            Welnevel.CLAIM_MANAGER.registerAdminClaim(claim);
            return false;
        }
        
        // Create a new admin claim with the same type but new anchor and bounds
        AdminClaim updatedClaim = AdminClaim.create(newBounds, Claim.Tier.TIER_2, newAnchor, claim.getType());
        // Granted permissions carry over to the moved claim.
        carryPermissions(claim, updatedClaim);
        
        // Check if new bounds would prevent potential growth of existing claims
        class_238 adminPotentialBounds = Claim.calculateAdminPotentialBounds(newAnchor, updatedClaim);
        List<Claim> nearbyClaims = Welnevel.CLAIM_MANAGER.findOverlapping(adminPotentialBounds)
            .stream()
            .filter(Claim::isActive)
            .toList();
            
        for (Claim nearbyClaim : nearbyClaims) {
            class_238 nearbyPotentialBounds;
            if (nearbyClaim.tier != Claim.Tier.TIER_2) {
                int radius = ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2);
                nearbyPotentialBounds = new class_238(
                    nearbyClaim.anchor.method_10069(-radius, -radius, -radius),
                    nearbyClaim.anchor.method_10069(radius, radius, radius)
                );
            } else {
                nearbyPotentialBounds = nearbyClaim.bounds;
            }
            
            if (nearbyPotentialBounds.method_994(newBounds)) {
                if (player != null) {
                    player.method_7353(class_2561.method_43470("Cannot relocate admin claim: would prevent potential growth of claim at anchor '" +
                        nearbyClaim.getAnchor() + "'.").method_27692(class_124.field_1061), false);
                }
                
                // Re-register the original claim since we're not making changes
                Welnevel.CLAIM_MANAGER.registerAdminClaim(claim);
                return false;
            }
        }
        
        // Replace the old claim with the new one
        adminClaims.remove(claim);
        adminClaims.add(updatedClaim);
        
        // Save changes to persistent storage
        saveAllAdminClaims();
        
        // Register the updated claim
        Welnevel.CLAIM_MANAGER.registerAdminClaim(updatedClaim);
        
        if (player != null) {
            player.method_7353(class_2561.method_43470("Admin claim anchor updated successfully.").method_27692(class_124.field_1060), false);
        }
        
        return true;
    }
    
    /**
     * Initialize with server reference for storage.
     */
    public void initializeServer(MinecraftServer server) {
        // Clear existing admin claims from the manager if we're reloading
        if (!adminClaims.isEmpty()) {
            ClaimLogger.logDebug("Clearing existing admin claims before initialization");
            // Unregister all admin claims from the claim manager
            for (AdminClaim claim : new HashSet<>(adminClaims)) {
                Welnevel.CLAIM_MANAGER.unregisterAdminClaim(claim);
            }
            adminClaims.clear();
        }
        
        // Storage is replaced on every call, so a second server start loads from its own world
        // data rather than the previous one.
        this.storage = AdminClaimStorage.getOrCreate(server);
        if (storage != null) {
            // Load saved admin claims
            Set<AdminClaim> loadedClaims = storage.load();
            adminClaims.addAll(loadedClaims);
            ClaimLogger.logDebug("Loaded " + adminClaims.size() + " admin claims from persistent storage");
            
            // Also check for available admin claim types in storage
            Set<String> types = storage.getClaimTypes();
            if (!types.isEmpty()) {
                ClaimLogger.logDebug("Admin claim types: " + String.join(", ", types));
            }
        }
        
        // Ensure all loaded admin claims are registered with the claim manager octree
        int registeredCount = 0;
        // Every loaded claim is registered again, since the claim manager does not retain them
        // across the clear above.
        for (AdminClaim claim : adminClaims) {
            Welnevel.CLAIM_MANAGER.registerAdminClaim(claim);
            registeredCount++;
        }
        ClaimLogger.logDebug("Registered " + registeredCount + " admin claims in the octree spatial structure");
        
        // Update the ClaimProtectionUtil cache
        updateProtectionCache();
        
        ClaimLogger.logDebug("AdminClaimManager initialized with server");
        Welnevel.CLAIM_MANAGER.saveAllClaims();
    }
    
    /**
     * Updates the ClaimProtectionUtil cache with all admin claim bounds
     */
    private void updateProtectionCache() {
        List<class_238> adminClaimBounds = adminClaims.stream()
            .map(Claim::getBounds)
            .collect(Collectors.toList());
        
        if (!adminClaimBounds.isEmpty()) {
            // Update protection cache with all admin claim regions
            for (class_238 bounds : adminClaimBounds) {
                // A null owner is passed for each admin region; the cache is only added to here,
                // never cleared first.
                ClaimProtectionUtil.onClaimAdded(null, bounds);
            }
            
            ClaimLogger.logDebug("Updated protection region cache with " + adminClaimBounds.size() + " admin claims");
        }
    }
    
    /**
     * Lists the old claim's players, with their granted permissions, on the claim that replaces it.
     */
    private static void carryPermissions(AdminClaim from, AdminClaim to) {
        from.getAllPlayerPermissions().forEach((id, permissions) -> {
            to.addPlayer(id);
            permissions.forEach(p -> to.grantPermission(id, p));
        });
    }

    /**
     * Saves all admin claims to the persistent storage
     */
    public void saveAllAdminClaims() {
        // Make sure we have a valid storage instance
        if (storage != null) {
            // Save current admin claims
            storage.save(adminClaims);
            
            // Explicitly mark the storage as dirty to force save on next world save
            storage.method_80();
            
            ClaimLogger.logDebug("Saved " + adminClaims.size() + " admin claims to world persistent data");
        } else {
            ClaimLogger.logDebug("Failed to save admin claims: storage is null");
        }
    }

    /**
     * Renames the type of the admin claim at the given anchor, reporting to the player when one is
     * given.
     */
    public boolean changeAdminClaimType(class_2338 anchor, String newType, @Nullable class_3222 player) {
        // Find the admin claim with the given anchor
        AdminClaim claim = getAdminClaim(anchor);
        if (claim == null) {
            if (player != null) {
                player.method_7353(class_2561.method_43470("Admin claim at anchor '" + anchor + "' not found.").method_27692(class_124.field_1061), false);
            }
            return false;
        }
        // The claim takes the new type's rules and is saved at once.
        claim.setType(newType);
        claim.setConfig(AdminClaimConfig.getInstance(newType));
        saveAllAdminClaims();
        if (player != null) {
            player.method_7353(class_2561.method_43470("Admin claim type changed to '" + newType + "' successfully.").method_27692(class_124.field_1060), false);
        }
        return true;
    }
}
