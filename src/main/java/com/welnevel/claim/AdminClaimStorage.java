package com.welnevel.claim;

import com.welnevel.util.ClaimLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent storage for admin claims
 */
public class AdminClaimStorage extends class_18 {
    private final Set<AdminClaim> adminClaims = new HashSet<>();
    private final Map<String, Set<AdminClaim>> adminClaimsByType = new HashMap<>();
    private boolean dirty = false;
    
    /**
     * Writes data to NBT
     */
    @Override
    public class_2487 method_75(class_2487 nbt) {
        // Create a list to hold all admin claims
        class_2499 claimList = new class_2499();
        
        // Add all claims to the list
        for (AdminClaim claim : adminClaims) {
            claimList.add(claim.toNbt());
        }
        nbt.method_10566("claims", claimList);
        
        // Store claim types
        class_2499 typesList = new class_2499();
        // Only type names are written; per-type membership is rebuilt from the claims list on
        // load.
        for (String type : adminClaimsByType.keySet()) {
            typesList.add(class_2519.method_23256(type));
        }
        nbt.method_10566("claimTypes", typesList);
        
        return nbt;
    }
    
    /**
     * Creates a new AdminClaimStorage from NBT
     */
    public static AdminClaimStorage createFromNbt(class_2487 nbt) {
        AdminClaimStorage state = new AdminClaimStorage();
        
        // Load claims
        if (nbt.method_10573("claims", 9)) { // 9 is the NBT list type
            class_2499 claimList = nbt.method_10554("claims", 10);
            ClaimLogger.logDebug("Found " + claimList.size() + " claim entries in NBT data");
            
            int successCount = 0;
            int errorCount = 0;
            
            for (int i = 0; i < claimList.size(); i++) {
                try {
                    // Get the NBT compound for this claim
                    class_2487 claimNbt = claimList.method_10602(i);
                    
                    // Verify required fields exist before creating the claim
                    if (!validateAdminClaimNbt(claimNbt)) {
                        ClaimLogger.logDebug("Skipping invalid admin claim NBT at index " + i);
                        errorCount++;
                        continue;
                    }
                    
                    // Check if this is an admin claim (should have type field)
                    if (claimNbt.method_10545("type")) {
                        AdminClaim adminClaim = AdminClaim.fromNbt(claimNbt);
                        state.adminClaims.add(adminClaim);
                        
                        // Also add to type-based collection for faster lookup
                        String type = adminClaim.getType();
                        state.adminClaimsByType.computeIfAbsent(type, k -> new HashSet<>()).add(adminClaim);
                        
                        ClaimLogger.logDebug("Loaded admin claim of type '" + type + "' from world data");
                        successCount++;
                    }
                } catch (Exception e) {
                    // Log the error and continue with the next claim
                    ClaimLogger.logDebug("Failed to load admin claim from NBT at index " + i + ": " + e.getMessage());
                    e.printStackTrace();
                    errorCount++;
                }
            }
            
            ClaimLogger.logDebug("Admin claim loading summary: " + successCount + " loaded successfully, " + errorCount + " failed");
        } else {
            ClaimLogger.logDebug("No admin claims found in NBT data");
        }
        
        return state;
    }
    
    /**
     * Validates that an NBT compound contains all required fields for an admin claim
     */
    private static boolean validateAdminClaimNbt(class_2487 nbt) {
        // Check for basic claim fields
        if (!nbt.method_10545("type") || nbt.method_10558("type").isEmpty()) {
            ClaimLogger.logDebug("Admin claim NBT missing 'type' field");
            return false;
        }
        
        // Check for bounds fields
        if (!nbt.method_10545("minX") || !nbt.method_10545("minY") || !nbt.method_10545("minZ") ||
            !nbt.method_10545("maxX") || !nbt.method_10545("maxY") || !nbt.method_10545("maxZ")) {
            ClaimLogger.logDebug("Admin claim NBT missing bounds fields");
            return false;
        }
        
        // Check for anchor fields
        if (!nbt.method_10545("anchorX") || !nbt.method_10545("anchorY") || !nbt.method_10545("anchorZ")) {
            ClaimLogger.logDebug("Admin claim NBT missing anchor fields");
            return false;
        }
        
        return true;
    }
    
    /**
     * Save admin claims to storage
     */
    public void save(Set<AdminClaim> adminClaims) {
        // Clear current data
        this.adminClaims.clear();
        adminClaimsByType.clear();
        
        // Add all claims to our collections
        for (AdminClaim claim : adminClaims) {
            this.adminClaims.add(claim);
            
            // Add to type-based collection
            String type = claim.getType();
            adminClaimsByType.computeIfAbsent(type, k -> new HashSet<>()).add(claim);
        }
        
        // Mark as dirty so Minecraft will save it
        method_80();
        
        ClaimLogger.logDebug("Saved " + adminClaims.size() + " admin claims to world persistent data");
    }
    
    /**
     * Load admin claims from storage
     */
    public Set<AdminClaim> load() {
        // Returns a copy so the manager's set and this storage's set stay separate.
        return new HashSet<>(adminClaims);
    }
    
    /**
     * Get claims by type
     */
    public Set<AdminClaim> getClaimsByType(String type) {
        // Unknown types yield an empty set rather than null.
        return new HashSet<>(adminClaimsByType.getOrDefault(type, new HashSet<>()));
    }
    
    /**
     * Get all admin claim types
     */
    public Set<String> getClaimTypes() {
        return new HashSet<>(adminClaimsByType.keySet());
    }
    
    /**
     * Check if this state is dirty
     */
    public boolean method_79() {
        return dirty;
    }
    
    /**
     * Mark dirty so it gets saved
     */
    public void method_80() {
        // Once set, the flag is never cleared here.
        dirty = true;
    }
    
    /**
     * Gets the storage instance for the server
     */
    public static AdminClaimStorage getOrCreate(MinecraftServer server) {
        // Stored under "admin_claims" in the data storage of the world returned by method_30002,
        // so it is shared across all worlds of the server; the first call with no saved data uses
        // the no-argument constructor.
        return server.method_30002().method_17983().method_17924(
            AdminClaimStorage::createFromNbt,
            AdminClaimStorage::new,
            "admin_claims"
        );
    }
}
