package com.welnevel.claim;

import com.welnevel.Welnevel;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

import org.joml.Vector3f;

/**
 * A claimed region with an owner, block bounds, an anchor block that must lie inside them, a tier,
 * upgrade flags, an essence store that decides activity, and per-player permission sets.
 */
public class Claim {
    private UUID owner;
    public class_238 bounds;
    public class_2338 anchor;
    private Vector3f color;
    public Tier tier;
    private boolean hasTier1Upgrade;
    private boolean hasTier2Upgrade;
    private double essenceStorage;
    private long lastEssenceCheck;
    private boolean isActive;
    /**
     * Guards essence changes; getEssenceStorage locks the instance monitor instead, so a read does
     * not wait for a write under this lock.
     */
    private final Object essenceLock = new Object();
    /**
     * Never holds the owner: grant and revoke return early for the owner, who is answered
     * separately in the lookups.
     */
    private final Map<UUID, Set<ClaimPermission>> playerPermissions = new HashMap<>();

    public enum Tier {
        NONE, TIER_0, TIER_1, TIER_2
    }

    public enum ClaimVisualShape {
        EDGES,      // Just the edges/outline
        FACES_FULL, // All faces filled
        FACES_GRID, // All faces as a grid
        SPHERE      // A sphere
    }

    /**
     * Creates a new claim with specified bounds and tier
     */
    public static Claim create(UUID owner, class_238 bounds, Tier tier, class_2338 anchor) {
        // Validate bounds
        if (bounds.field_1323 >= bounds.field_1320 ||
                bounds.field_1322 >= bounds.field_1325 ||
                bounds.field_1321 >= bounds.field_1324) {
            // Equal min and max is rejected as well, so a claim is never empty on any axis.
            throw new IllegalArgumentException(
                    String.format("Invalid bounds: min values must be strictly less than max values " +
                                    "(minX=%f, maxX=%f, minY=%f, maxY=%f, minZ=%f, maxZ=%f)",
                            bounds.field_1323, bounds.field_1320,
                            bounds.field_1322, bounds.field_1325,
                            bounds.field_1321, bounds.field_1324)
            );
        }

        return new Claim(
                owner,
                bounds.field_1323,    // minX
                bounds.field_1322,    // minY
                bounds.field_1321,    // minZ
                bounds.field_1320,    // maxX
                bounds.field_1325,    // maxY
                bounds.field_1324,    // maxZ
                tier,                 // tier
                anchor                // anchor
        );
    }

    public Claim(UUID owner, double minX, double minY, double minZ, double maxX, double maxY, double maxZ, Tier tier, class_2338 anchor) {
        // Validate owner
        if (owner == null) {
            throw new IllegalArgumentException("Owner cannot be null");
        }
        
        // Validate anchor
        if (anchor == null) {
            throw new IllegalArgumentException("Anchor cannot be null");
        }
        
        // Validate tier
        if (tier == Tier.NONE) {
            // NONE is only a marker; every live claim carries a real tier so a colour can be
            // looked up.
            throw new IllegalArgumentException("Invalid tier: " + tier);
        }
        
        // Validate bounds
        if (minX >= maxX || minY >= maxY || minZ >= maxZ) {
            throw new IllegalArgumentException(
                String.format("Invalid bounds: min values must be strictly less than max values " +
                    "(minX=%f, maxX=%f, minY=%f, maxY=%f, minZ=%f, maxZ=%f)",
                    minX, maxX, minY, maxY, minZ, maxZ)
            );
        }
        
        this.bounds = new class_238(minX, minY, minZ, maxX, maxY, maxZ);

        // Validate that anchor is within bounds
        if (!isAnchorWithinBounds(anchor, this.bounds)) {
            // Max bounds are exclusive, so an anchor at x = maxX is outside; bounds 0..5 admit
            // anchor x 0 to 4.
            throw new IllegalArgumentException("Anchor must be within claim bounds");
        }

        this.owner = owner;
        this.tier = tier;
        this.anchor = anchor;
        this.color = ClaimConfig.getInstance().getClaimColor(tier);
        this.hasTier1Upgrade = false;
        this.hasTier2Upgrade = false;
        this.essenceStorage = 0.0;
        this.lastEssenceCheck = System.currentTimeMillis();
        // With the essence system off a new claim starts active; with it on it starts inactive
        // until essence is added.
        this.isActive = !ClaimConfig.getInstance().isEssenceSystemEnabled();
    }

    private static boolean isAnchorWithinBounds(class_2338 anchor, class_238 bounds) {
        return anchor.method_10263() >= bounds.field_1323 && anchor.method_10263() < bounds.field_1320 &&
                anchor.method_10264() >= bounds.field_1322 && anchor.method_10264() < bounds.field_1325 &&
                anchor.method_10260() >= bounds.field_1321 && anchor.method_10260() < bounds.field_1324;
    }


    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public class_238 getBounds() {
        return bounds;
    }

    public Tier getTier() {
        return tier;
    }

    public class_2338 getAnchor() {
        return anchor;
    }

    public Vector3f getColor() {
        return color;
    }

    public boolean hasTier1Upgrade() {
        return hasTier1Upgrade;
    }

    public boolean hasTier2Upgrade() {
        return hasTier2Upgrade;
    }

    public double getEssenceStorage() {
        synchronized (essenceLock) {
            return essenceStorage;
        }
    }

    /**
     * Adds essence to the claim's storage.
     * @param amount The amount of essence to add
     * @throws IllegalArgumentException if amount is negative
     */
    public void addEssence(double amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Cannot add negative essence amount: " + amount);
        }
        synchronized (essenceLock) {
            this.essenceStorage += amount;
            this.updateActiveState();
        }
    }

    /**
     * Consumes essence from the claim's storage.
     * @param amount The amount of essence to consume
     * @return true if there was enough essence, false otherwise
     * @throws IllegalArgumentException if amount is negative
     */
    public boolean consumeEssence(double amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Cannot consume negative essence amount: " + amount);
        }
        synchronized (essenceLock) {
            if (this.essenceStorage >= amount) {
                this.essenceStorage -= amount;
                updateActiveState();
                return true;
            }
            // A short payment still drains what is left, so a claim cannot keep a partial balance
            // after failing to pay.
            if (this.essenceStorage > 0) {
                this.essenceStorage = 0;
                updateActiveState();
            }
            return false;
        }
    }

    /**
     * Gibt zurück, ob diese Claim ein Admin-Claim ist
     *
     * @return true wenn dies ein Admin-Claim ist
     */
    public boolean isAdmin() {
        // Compares by value, so an equal UUID read back from NBT counts too.
        return AdminClaim.ADMIN_UUID.equals(this.owner);
    }


    public boolean isActive() {
        if (!ClaimConfig.getInstance().isEssenceSystemEnabled()) {
            return true; // Immer aktiv, wenn das Essence-System deaktiviert ist
        }
        return this.isActive;
    }

    public void updateActiveState() {
        if (!ClaimConfig.getInstance().isEssenceSystemEnabled()) {
            this.isActive = true;
            return;
        }
        // Claim is active if storage >= consumption amount
        double minRequired = ClaimConfig.getInstance().getEssenceConsumptionAmount();
        // Active means enough essence for at least one more consumption; with an amount of 5, a
        // storage of 4.9 is inactive.
        this.isActive = this.essenceStorage >= minRequired;
    }

    public long getLastEssenceCheck() {
        return lastEssenceCheck;
    }

    public void setLastEssenceCheck(long timestamp) {
        this.lastEssenceCheck = timestamp;
    }

    public void updateLastEssenceCheck() {
        this.lastEssenceCheck = System.currentTimeMillis();
    }

    /**
     * Sets the upgrade flags for the claim.
     * Once an upgrade is purchased, it remains active regardless of subsequent settings.
     */
    public void setUpgrades(boolean tier1, boolean tier2) {
        this.hasTier1Upgrade = this.hasTier1Upgrade || tier1;
        // Tier 2 needs tier 1: tier2 alone with no tier 1 stays false, and once set neither flag
        // is cleared here.
        this.hasTier2Upgrade = this.hasTier1Upgrade && (this.hasTier2Upgrade || tier2);
    }

    public static class_238 calculateBounds(class_2338 center, Tier tier) {
        ClaimConfig config = ClaimConfig.getInstance();
        int size = config.getTierClaimSize(tier);
        // An even size rounds down to the odd size below: size 10 gives radius 4 and a 9-block
        // cube, size 9 also gives 9.
        int radius = (size - 1) / 2;

        // Die Höhe nutzt denselben Radius wie die Horizontale
        int yRadius = radius;

        int minY = center.method_10264() - yRadius;
        // The + 1 makes the exclusive max cover the centre block's far edge; centre y 64, radius 4
        // spans 60 up to 69 exclusive.
        int maxY = center.method_10264() + yRadius + 1;

        return new class_238(
                center.method_10263() - radius,
                minY,
                center.method_10260() - radius,
                center.method_10263() + radius + 1,
                maxY,
                center.method_10260() + radius + 1
        );
    }

    public static class_238 calculateMaxPotentialBounds(class_2338 center) {
        ClaimConfig config = ClaimConfig.getInstance();
        int maxSize = config.getTierClaimSize(Tier.TIER_2);
        int spacing = config.getMinDistanceBetweenClaims();

        // Tier 2 radius plus spacing, on every axis
        int totalRadius = (maxSize - 1) / 2 + spacing;
        return new class_238(
                center.method_10263() - totalRadius,
                center.method_10264() - totalRadius,
                center.method_10260() - totalRadius,
                center.method_10263() + totalRadius + 1,
                center.method_10264() + totalRadius + 1,
                center.method_10260() + totalRadius + 1
        );
    }

    public static class_238 calculateAdminPotentialBounds(class_2338 center, AdminClaim adminClaim) {
        ClaimConfig config = ClaimConfig.getInstance();
        int maxsize = ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2);
        int radius = (maxsize - 1) / 2;
        // Half sizes are truncated, so an admin claim 9 wide adds 4, not 4.5, to the radius.
        int halfSizeX = (int) ((adminClaim.getBounds().field_1320 - adminClaim.getBounds().field_1323) / 2);
        int halfSizeY = (int) ((adminClaim.getBounds().field_1325 - adminClaim.getBounds().field_1322) / 2);
        int halfSizeZ = (int) ((adminClaim.getBounds().field_1324 - adminClaim.getBounds().field_1321) / 2);
        int spacing = config.getMinDistanceBetweenClaims();

        // Tier 2 radius plus the admin claim's half size and spacing on each axis
        return new class_238(
                center.method_10263() - (radius + halfSizeX + spacing),
                center.method_10264() - (radius + halfSizeY + spacing),
                center.method_10260() - (radius + halfSizeZ + spacing),
                center.method_10263() + (radius + halfSizeX) + spacing + 1,
                center.method_10264() + (radius + halfSizeY) + spacing + 1,
                center.method_10260() + (radius + halfSizeZ) + spacing + 1
        );
    }

    /**
     * Checks if a position is inside this claim's bounds.
     * @param x X coordinate
     * @param y Y coordinate
     * @param z Z coordinate
     * @return true if the position is inside the claim
     */
    public boolean contains(double x, double y, double z) {
        // Floors before casting so negative coordinates land in the right block: -0.5 gives -1,
        // while a plain cast would give 0.
        int blockX = (int) Math.floor(x);
        int blockY = (int) Math.floor(y);
        int blockZ = (int) Math.floor(z);

        return blockX >= (int) Math.floor(this.bounds.field_1323) && blockX < (int) Math.floor(this.bounds.field_1320) &&
                blockY >= (int) Math.floor(this.bounds.field_1322) && blockY < (int) Math.floor(this.bounds.field_1325) &&
                blockZ >= (int) Math.floor(this.bounds.field_1321) && blockZ < (int) Math.floor(this.bounds.field_1324);
    }

    /**
     * Converts the claim to NBT data for storage.
     * @return The NBT compound containing all claim data
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();

        // Owner
        nbt.method_25927("owner", owner);

        // Bounds
        class_2487 boundsNbt = new class_2487();
        boundsNbt.method_10549("minX", this.bounds.field_1323);
        boundsNbt.method_10549("minY", this.bounds.field_1322);
        boundsNbt.method_10549("minZ", this.bounds.field_1321);
        boundsNbt.method_10549("maxX", this.bounds.field_1320);
        boundsNbt.method_10549("maxY", this.bounds.field_1325);
        boundsNbt.method_10549("maxZ", this.bounds.field_1324);
        nbt.method_10566("bounds", boundsNbt);

        // Tier
        nbt.method_10569("tier", tier.ordinal());

        // Anchor point
        class_2487 anchorNbt = new class_2487();
        anchorNbt.method_10569("x", this.anchor.method_10263());
        anchorNbt.method_10569("y", this.anchor.method_10264());
        anchorNbt.method_10569("z", this.anchor.method_10260());
        nbt.method_10566("anchor", anchorNbt);

        // Color
        class_2487 colorNbt = new class_2487();
        Vector3f color = getColor();
        colorNbt.method_10548("r", color.x());
        colorNbt.method_10548("g", color.y());
        colorNbt.method_10548("b", color.z());
        nbt.method_10566("color", colorNbt);

        // Upgrades
        class_2487 upgradesNbt = new class_2487();
        upgradesNbt.method_10556("tier1", hasTier1Upgrade);
        upgradesNbt.method_10556("tier2", hasTier2Upgrade);
        nbt.method_10566("upgrades", upgradesNbt);

        // Essence storage
        nbt.method_10549("essence_storage", essenceStorage);

        // Essence system state
        nbt.method_10544("last_essence_check", lastEssenceCheck);
        nbt.method_10556("is_active", isActive);

        // Player permissions
        if (!playerPermissions.isEmpty()) {
            class_2487 permissionsNbt = new class_2487();
            for (Map.Entry<UUID, Set<ClaimPermission>> entry : playerPermissions.entrySet()) {
                class_2499 permissionList = new class_2499();
                for (ClaimPermission permission : entry.getValue()) {
                    permissionList.add(class_2519.method_23256(permission.name()));
                }
                permissionsNbt.method_10566(entry.getKey().toString(), permissionList);
            }
            nbt.method_10566("permissions", permissionsNbt);
        }

        return nbt;
    }

    /**
     * Creates a claim from NBT data.
     * @param nbt The NBT compound containing the claim data
     * @return A new Claim instance
     * @throws IllegalArgumentException if NBT data is invalid or missing required fields
     */
    public static Claim fromNbt(class_2487 nbt) {
        if (nbt == null) {
            throw new IllegalArgumentException("NBT data cannot be null");
        }

        // Extract required data with validation
        if (!nbt.method_10545("owner") || 
            !nbt.method_10545("bounds") || 
            !nbt.method_10545("anchor")) {
            throw new IllegalArgumentException("Missing required fields: owner, bounds, or anchor");
        }

        UUID owner = nbt.method_25926("owner");
        class_2487 boundsNbt = nbt.method_10562("bounds");
        class_2487 anchorNbt = nbt.method_10562("anchor");

        // Validate bounds
        double minX = boundsNbt.method_10574("minX");
        double minY = boundsNbt.method_10574("minY");
        double minZ = boundsNbt.method_10574("minZ");
        double maxX = boundsNbt.method_10574("maxX");
        double maxY = boundsNbt.method_10574("maxY");
        double maxZ = boundsNbt.method_10574("maxZ");
        
        if (minX >= maxX || minY >= maxY || minZ >= maxZ) {
            throw new IllegalArgumentException(
                String.format("Invalid claim bounds: min values must be strictly less than max values " +
                    "(minX=%f, maxX=%f, minY=%f, maxY=%f, minZ=%f, maxZ=%f)",
                    minX, maxX, minY, maxY, minZ, maxZ)
            );
        }

        // Create bounds
        class_238 bounds = new class_238(minX, minY, minZ, maxX, maxY, maxZ);

        // Get tier
        Tier tier = Tier.values()[nbt.method_10550("tier")];

        // Get anchor point
        class_2338 anchor = new class_2338(
                anchorNbt.method_10550("x"),
                anchorNbt.method_10550("y"),
                anchorNbt.method_10550("z")
        );

        // Create claim
        Claim claim = new Claim(owner, bounds.field_1323, bounds.field_1322, bounds.field_1321, 
                              bounds.field_1320, bounds.field_1325, bounds.field_1324, tier, anchor);

        // Set upgrades if they exist
        if (nbt.method_10545("upgrades")) {
            class_2487 upgradesNbt = nbt.method_10562("upgrades");
            boolean tier1 = upgradesNbt.method_10577("tier1");
            boolean tier2 = upgradesNbt.method_10577("tier2");
            claim.setUpgrades(tier1, tier2);
        }

        // Set essence storage if it exists
        if (nbt.method_10545("essence_storage")) {
            // Runs after construction because the constructor always starts with empty storage;
            // this may also change the active flag.
            claim.setEssenceStorage(nbt.method_10574("essence_storage"));
        }

        // Set essence system state if it exists
        if (nbt.method_10545("last_essence_check")) {
            claim.lastEssenceCheck = nbt.method_10537("last_essence_check");
        }
        
        if (nbt.method_10545("is_active")) {
            // Applied after setEssenceStorage so the saved flag wins over the one derived from
            // storage.
            claim.setActive(nbt.method_10577("is_active"));
        }

        claim.readPermissions(nbt);

        return claim;
    }

    /**
     * Reads the granted permissions that toNbt wrote; AdminClaim.fromNbt reads them the same way.
     */
    protected void readPermissions(class_2487 nbt) {
        // Load player permissions (10 = compound tag type)
        if (nbt.method_10573("permissions", 10)) {
            class_2487 permissionsNbt = nbt.method_10562("permissions");
            for (String uuidString : permissionsNbt.method_10541()) {
                // A key that is not a UUID skips that player alone; other players still load.
                try {
                    UUID playerId = UUID.fromString(uuidString);
                    // 8 = string tag type
                    class_2499 permissionList = permissionsNbt.method_10554(uuidString, 8);
                    // A player added with no permissions yet stays listed.
                    addPlayer(playerId);

                    for (int i = 0; i < permissionList.size(); i++) {
                        String permissionName = permissionList.method_10608(i);
                        try {
                            // An unknown permission name skips only that entry, so renamed enum
                            // values drop silently.
                            ClaimPermission permission = ClaimPermission.valueOf(permissionName);
                            grantPermission(playerId, permission);
                        } catch (IllegalArgumentException e) {
                            ClaimLogger.logDebug("Skipping invalid permission: " + permissionName);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    ClaimLogger.logDebug("Skipping invalid UUID: " + uuidString);
                }
            }
        }
    }

    public void updateBounds(class_238 newBounds) {
        if (newBounds == null) {
            throw new IllegalArgumentException("New bounds cannot be null");
        }
        // Replaces bounds without checking that the anchor is still inside or that min is below
        // max.
        this.bounds = newBounds;
    }

    public void updateTierAndColor(Tier newTier) {
        if (newTier == Tier.NONE) {
            throw new IllegalArgumentException("Invalid tier: " + newTier);
        }
        this.tier = newTier;
        // Colour always follows tier so the two never disagree after an upgrade.
        this.color = ClaimConfig.getInstance().getClaimColor(newTier);
    }

    public void setActive(boolean active) {

        if (this.isActive != active) {
            this.isActive = active;
        }
    }

    public void setEssenceStorage(double amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Cannot set negative essence storage: " + amount);
        }
        synchronized (essenceLock) {
            this.essenceStorage = amount;
            
            // Get the minimum required essence to be active (consumption amount)
            double consumptionAmount = ClaimConfig.getInstance().getEssenceConsumptionAmount();
            // The amount > 0 test keeps a zero store inactive even when the consumption amount is
            // 0 or less. With the essence system off a claim stays active, as in updateActiveState.
            boolean shouldBeActive = !ClaimConfig.getInstance().isEssenceSystemEnabled()
                    || (amount > 0 && amount >= consumptionAmount);

            // Update active state if needed
            if (shouldBeActive != this.isActive) {
                this.isActive = shouldBeActive;
                
                // If claim becomes inactive, remove it from the claim manager
                if (!shouldBeActive && Welnevel.CLAIM_MANAGER != null) {
                    // Going inactive by this path also unregisters the claim from the global
                    // manager; the same drop through consumeEssence does not.
                    Welnevel.CLAIM_MANAGER.removeClaim(this);
                }
            }
        }
    }

    // Permission system methods
    
    /**
     * Checks if a player has a specific permission in this claim.
     * Owners always have all permissions.
     * 
     * @param playerId The player UUID to check
     * @param permission The permission to check for
     * @return true if the player has the permission
     */
    public boolean hasPermission(UUID playerId, ClaimPermission permission) {
        // Owner always has all permissions
        if (playerId.equals(owner)) {
            return true;
        }
        
        Set<ClaimPermission> permissions = playerPermissions.get(playerId);
        return permissions != null && permissions.contains(permission);
    }
    
    /**
     * Grants a permission to a player.
     * Cannot modify owner permissions.
     * 
     * @param playerId The player UUID to grant permission to
     * @param permission The permission to grant
     */
    public void grantPermission(UUID playerId, ClaimPermission permission) {
        // Cannot modify owner permissions
        if (playerId.equals(owner)) {
            return;
        }
        
        playerPermissions.computeIfAbsent(playerId, k -> new HashSet<>()).add(permission);
    }
    
    /**
     * Adds a player with no permissions yet, so they are listed until permissions are granted.
     * Cannot modify owner permissions.
     */
    public void addPlayer(UUID playerId) {
        if (!playerId.equals(owner)) {
            playerPermissions.computeIfAbsent(playerId, k -> new HashSet<>());
        }
    }

    /**
     * Revokes a permission from a player.
     * Cannot modify owner permissions.
     * 
     * @param playerId The player UUID to revoke permission from
     * @param permission The permission to revoke
     */
    public void revokePermission(UUID playerId, ClaimPermission permission) {
        // Cannot modify owner permissions
        if (playerId.equals(owner)) {
            return;
        }
        
        Set<ClaimPermission> permissions = playerPermissions.get(playerId);
        if (permissions != null) {
            permissions.remove(permission);
            if (permissions.isEmpty()) {
                playerPermissions.remove(playerId);
            }
        }
    }
    
    /**
     * Gets all players who have any permissions in this claim.
     * 
     * @return unmodifiable set of player UUIDs
     */
    public Set<UUID> getPlayersWithPermissions() {
        // A read-only view, not a copy: later grants and revokes show through it.
        return Collections.unmodifiableSet(playerPermissions.keySet());
    }
    
    /**
     * Gets all permissions for a specific player.
     * 
     * @param playerId The player UUID
     * @return unmodifiable set of permissions (owner will have all permissions)
     */
    public Set<ClaimPermission> getPlayerPermissions(UUID playerId) {
        // Owner always has all permissions
        if (playerId.equals(owner)) {
            // A fresh mutable set every call; changing it does not touch the claim.
            return new HashSet<>(Arrays.asList(ClaimPermission.values()));
        }
        
        Set<ClaimPermission> permissions = playerPermissions.get(playerId);
        return permissions != null ? Collections.unmodifiableSet(permissions) : Collections.emptySet();
    }
    
    /**
     * Gets all player permissions in this claim.
     * 
     * @return unmodifiable map of player UUIDs to their permissions
     */
    public Map<UUID, Set<ClaimPermission>> getAllPlayerPermissions() {
        return Collections.unmodifiableMap(playerPermissions);
    }
}
