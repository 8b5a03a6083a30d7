package com.welnevel.claim;

import com.welnevel.Welnevel;
import com.welnevel.block.ModBlocks;
import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.welnevel.config.ClaimConfig;
import com.welnevel.network.ClaimUpgradeUpdatePacket;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimLogger;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2675;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Owns the in-memory claim registry: a flat set of all claims, a per-owner index and an octree for
 * spatial lookups. Every add or remove has to touch all three, or lookups and claim counts drift
 * apart.
 */
public class ClaimManager {
    public static final int MAX_DEPTH = 8;
    private final Set<Claim> claims = new HashSet<>();
    private final Map<UUID, Set<Claim>> playerClaims = new HashMap<>();
    private final OctreeNode rootNode;
    private ClaimStateManager stateManager;

    public ClaimManager() {
        ClaimConfig config = ClaimConfig.getInstance();
        // The octree root spans ±30,000,000 on X and Z and the configured claim height range on Y,
        // so claims outside that vertical range cannot be indexed.
        this.rootNode = new OctreeNode(new class_238(
            -30_000_000, config.getMinClaimHeight(), -30_000_000, 
            30_000_000, config.getMaxClaimHeight(), 30_000_000
        ));
    }

    public Optional<Claim> getClaimAt(class_2338 pos) {
        return getClaimAt(pos.method_10263(), pos.method_10264(), pos.method_10260());
    }

    /**
     * Admin claims win over regular ones at the same block. A regular claim only counts while it
     * is active, but an admin claim is returned whether active or not.
     */
    public Optional<Claim> getClaimAt(double x, double y, double z) {
        // Create a block-perfect check box that matches how claims count block ownership
        class_238 blockBox = new class_238(
            Math.floor(x), Math.floor(y), Math.floor(z),
            Math.floor(x) + 1, Math.floor(y) + 1, Math.floor(z) + 1
        );
        
        // A one-block box, e.g. x=3.7 gives [3,4), so any claim sharing that block overlaps it,
        // matching block ownership.
        List<Claim> claims = rootNode.findOverlapping(blockBox);
        
        // Check for admin claims first
        Optional<Claim> adminClaim = claims.stream()
            .filter(Claim::isAdmin)
            .findFirst();
            
        if (adminClaim.isPresent()) {
            return adminClaim;
        }
        
        // If no admin claim, look for regular claims
        return claims.stream()
            .filter(claim -> claim.isActive() && !claim.isAdmin())
            .findFirst();
    }

    /**
     * Moves the claim at anchorPos from oldOwner to newOwner. It fails on a null new owner, no
     * claim, no block entity, a wrong old owner or a full claim limit. The cast assumes the block
     * entity at anchorPos is a claim anchor.
     */
    public boolean claimTransfer(class_2338 anchorPos,class_1657 newOwner, class_1657 oldOwner) {
        if (newOwner == null) {
            return false;
        }

        if(getClaimAt(anchorPos).isEmpty()) {
            return false;
        }

        Claim claim = getClaimAt(anchorPos).get();

        ClaimAnchorBlockEntity blockEntity = (ClaimAnchorBlockEntity) newOwner.method_37908().method_8321(anchorPos);
        if (blockEntity == null) {
            return false;
        }

        if(!claim.getOwner().equals(oldOwner.method_5667())) {
            return false;
        }

        
        
        ClaimConfig config = ClaimConfig.getInstance();

        // Check claim limit first
        if (getPlayerClaimCount(newOwner.method_5667()) >= config.getMaxClaimsPerPlayer()) {
            newOwner.method_7353(
                class_2561.method_43471("message.welnevel.claim_limit_reached")
                    .method_27692(class_124.field_1061),
                true
            );
            return false;
        }

        // The block entity, the Claim and the per-owner index are all updated, so ownership reads
        // the same from every side.
        blockEntity.setOwner(newOwner.method_5667());
        updateClaimOwner(anchorPos, newOwner.method_5667());

        //remove from old owner's claims
        Set<Claim> oldOwnerClaims = playerClaims.get(oldOwner.method_5667());
        if (oldOwnerClaims != null) {
            oldOwnerClaims.remove(claim);
            if (oldOwnerClaims.isEmpty()) {
                playerClaims.remove(oldOwner.method_5667());
            }
        }

        // update the playerClaims map
        playerClaims.computeIfAbsent(newOwner.method_5667(), k -> new HashSet<>()).add(claim);

        // Takes one item from the old owner's main-hand stack.
        oldOwner.method_6047().method_7934(1);
        
        blockEntity.method_5431(); // Ensure block entity is updated

        // Force save claims
        saveAllClaims();
        ClaimLogger.logClaimModification(claim, "transferred from " + oldOwner.method_5477().getString()
            + " to " + newOwner.method_5477().getString());

        return true;
    }

    public Claim findClaimAt(class_2338 pos) {
        return getClaimAt(pos).orElse(null);
    }

    public boolean createClaim(class_3222 player, class_2338 anchorPos, class_1937 world) {
        return createClaim(player.method_5667(), player, anchorPos, world, true);  // isInitialPlacement = true
    }

    /**
     * Registers a claim for owner at anchorPos. On initial placement it seeds grace-period essence
     * at TIER_0. Otherwise it reactivates at the tier implied by the filled upgrade slots, carries
     * over the stored essence and first checks nearby claims. It returns false without registering
     * when the limit is hit or a nearby claim blocks it.
     */
    public boolean createClaim(UUID owner, @Nullable class_1657 notifyPlayer, class_2338 anchorPos, class_1937 world, boolean isInitialPlacement) {
        ClaimConfig config = ClaimConfig.getInstance();
        
        // Safely get block entity
        ClaimAnchorBlockEntity blockEntity = world.method_8321(anchorPos) instanceof ClaimAnchorBlockEntity be ? be : null;
        if (blockEntity == null) return false;
        
        // Assumes a server world. An offline owner yields a null playerOwner, which still sits in
        // notifyPlayers and is skipped when they are told of the claim limit.
        class_3218 serverWorld = (class_3218) world;
        class_3222 playerOwner = serverWorld.method_8503().method_3760().method_14602(owner);
        class_3222[] notifyPlayers = { playerOwner };

        // Also notify the acting player if it is not the owner
        if (notifyPlayer instanceof class_3222 && notifyPlayer != playerOwner) {
            // Index 0 is always the owner and index 1 the acting player when they differ.
            // breakClaimAnchor below relies on this order.
            notifyPlayers = new class_3222[] { playerOwner, (class_3222) notifyPlayer };
        }

        // Update owner if needed
        UUID currentOwner = blockEntity.getOwner();
        if (currentOwner == null || !currentOwner.equals(owner)) {
            blockEntity.setOwner(owner);
            blockEntity.method_5431();
        }

        // Enforce claim limit
        if (getPlayerClaimCount(owner) >= config.getMaxClaimsPerPlayer()) {
            // Notify all players
            if (notifyPlayers.length > 0) {
                for (class_3222 player : notifyPlayers) {
                    if (player == null) continue;
                    player.method_7353(
                        class_2561.method_43471("message.welnevel.claim_limit_reached")
                            .method_27692(class_124.field_1061),
                        true
                    );
                }
            }

            // Break the claim anchor
            breakClaimAnchor(world, anchorPos, notifyPlayers.length > 1 ? notifyPlayers[1] : notifyPlayers[0]);
            return false;
        }

        // Determine initial tier based on upgrades if not initial placement
        Claim.Tier initialTier = Claim.Tier.TIER_0;
        // Tier 2 takes precedence over Tier 1 when both slots are filled. On initial placement the
        // slots are ignored.
        if (!isInitialPlacement) {
            boolean hasTier1 = !blockEntity.method_5438(ClaimAnchorBlockEntity.TIER1_SLOT_INDEX).method_7960();
            boolean hasTier2 = !blockEntity.method_5438(ClaimAnchorBlockEntity.TIER2_SLOT_INDEX).method_7960();
            
            if (hasTier2) {
                initialTier = Claim.Tier.TIER_2;
            } else if (hasTier1) {
                initialTier = Claim.Tier.TIER_1;
            }
        }

        // Calculate bounds based on the determined tier
        class_238 bounds = Claim.calculateBounds(anchorPos, initialTier);

        Claim claim = new Claim(
            owner,
            bounds.field_1323, bounds.field_1322, bounds.field_1321,
            bounds.field_1320, bounds.field_1325, bounds.field_1324,
            initialTier, anchorPos
        );

        if (isInitialPlacement) {
            // Add initial essence based on grace period
            double essenceAmount = config.getEssenceConsumptionAmount();
            int ticksPerInterval = config.getEssenceConsumptionInterval();
            // The grace period is rounded up to whole intervals. For example, 6000 grace ticks
            // with 1200-tick intervals and an amount of 2 gives ceil(5)=5 intervals, so 10
            // essence.
            double intervalsInGracePeriod = Math.ceil((double)config.getInitialGracePeriodTicks() / ticksPerInterval);
            double initialEssence = essenceAmount * intervalsInGracePeriod;
            
            claim.addEssence(initialEssence);
            // The block entity stores essence as an int, so any fraction is truncated there while
            // the claim keeps the double.
            blockEntity.setEssenceLevel((int)initialEssence);
            
            blockEntity.setOwner(owner);

            if (notifyPlayers.length > 0) {
                for (class_3222 player : notifyPlayers) {
                    ClaimLogger.logClaimCreation(player, anchorPos, claim);
                }

                int size = config.getTierClaimSize(initialTier);
                String sizeStr = size + "x" + size;
                
                // Use the primary player (first in array) for the actionbar message
                notifyPlayers[0].method_7353(
                    class_2561.method_43471("message.welnevel.claim_created")
                        .method_27692(class_124.field_1060)
                        .method_10852(class_2561.method_43470(sizeStr + " blocks").method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(" | Use ").method_27692(class_124.field_1060))
                        .method_10852(class_2561.method_43470("Claim Upgrades").method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" to expand").method_27692(class_124.field_1060))
                    , true  // true for actionbar
                );
            }
        } else {
            // The search reaches the largest tier size plus the minimum spacing in every
            // direction, so any claim that could collide with this anchor's full growth is found.
            int maxRadius = ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2) + 
                          ClaimConfig.getInstance().getMinDistanceBetweenClaims();
            class_238 searchBox = new class_238(
                anchorPos.method_10069(-maxRadius, -maxRadius, -maxRadius),
                anchorPos.method_10069(maxRadius + 1, maxRadius + 1, maxRadius + 1)
            );
            List<Claim> nearbyClaims = findOverlapping(searchBox);
            nearbyClaims = nearbyClaims.stream()
                .filter(Claim::isActive)
                .toList();

            // Get potential max bounds for validation
            class_238 maxBounds = Claim.calculateMaxPotentialBounds(anchorPos);
            
            for (Claim nearbyClaim : nearbyClaims) {
                // A Tier 2 neighbour is judged by its current bounds; one that can still grow is
                // judged by its Tier 2 bounds, as on placement.
                class_238 nearbyPotentialBounds = nearbyClaim.bounds;
                if (nearbyClaim.tier != Claim.Tier.TIER_2) {
                    int radius = (ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2) - 1) / 2;
                    class_2338 anchor = nearbyClaim.getAnchor();

                    nearbyPotentialBounds = new class_238(
                        anchor.method_10069(-radius, -radius, -radius),
                        anchor.method_10069(radius + 1, radius + 1, radius + 1)
                    );
                }
                // A neighbour only blocks if its potential bounds intersect this anchor's maximum
                // potential bounds.
                if (nearbyPotentialBounds.method_994(maxBounds)) {
                    if (notifyPlayer != null) {
                        notifyPlayer.method_7353(
                            class_2561.method_43470("Cannot reactivate claim: would prevent potential growth of claim at anchor '" + nearbyClaim.getAnchor() + 
                                                        " and it is intersecting: " + nearbyPotentialBounds + " with max bounds: " + maxBounds + " by: " + 
                                                        nearbyPotentialBounds.method_999(maxBounds) )   
                                .method_27692(class_124.field_1061),
                            false
                        );
                    }
                    return false;
                }
            }

            // Carry over the essence stored in the anchor
            double existingEssence = blockEntity.getEssenceLevel();
            claim.setEssenceStorage(existingEssence);

            ClaimLogger.logClaimReactivation(claim);
            if (notifyPlayer != null) {
                notifyPlayer.method_7353(
                    class_2561.method_43471("welnevel.claim_reactivated")
                        .method_27692(class_124.field_1060),
                    true
                );
            }
        }

        // Registration is done only after every check has passed, so a rejected claim never lands
        // in any index.
        claims.add(claim);
        playerClaims.computeIfAbsent(owner, k -> new HashSet<>()).add(claim);
        rootNode.insert(claim);

        // Update protection cache
        ClaimProtectionUtil.onClaimAdded(anchorPos, bounds);
        
        saveAllClaims();
        return true;
    }

    /**
     * Replaces the block with air, using flag 3 for a block update and client sync, then drops one
     * anchor item at the block centre unless notifyPlayer is in creative.
     */
    public void breakClaimAnchor(class_1937 world, class_2338 pos, @Nullable class_3222 notifyPlayer) {
        // Remove the claim anchor block
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        
        // Drop the anchor item if player isn't in creative
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.5;
        double z = pos.method_10260() + 0.5;
        
        if (notifyPlayer != null && notifyPlayer.method_7337()) {
            // Don't create an item entity for creative players
            return;
        }
        
        class_1542 itemEntity = new class_1542(world, x, y, z,
            new class_1799(ModBlocks.CLAIM_ANCHOR_BLOCK));
        world.method_8649(itemEntity);
    }

    public record AvailableSpot(int distance, String direction) {}

    /**
     * Searches rings spaced minDistance apart, checking north, south, east, west, up and down at
     * each offset, and returns the first spot whose maximum potential bounds overlap nothing. It
     * returns null if nothing is free within maxSearchDistance. minDistance must be positive or
     * the loops never advance.
     */
    public AvailableSpot findNearestAvailableSpot(class_2338 anchorPos, int minDistance, int maxSearchDistance) {
        // Search outward in steps of minDistance
        for (int distance = minDistance; distance <= maxSearchDistance; distance += minDistance) {
            // Step along each side in minDistance increments
            for (int offset = -distance; offset <= distance; offset += minDistance) {
                // North and South spots
                class_2338 northSpot = anchorPos.method_10076(distance).method_10089(offset);
                class_2338 southSpot = anchorPos.method_10077(distance).method_10089(offset);
                
                // Check North spot
                if (rootNode.findOverlapping(Claim.calculateMaxPotentialBounds(northSpot)).isEmpty()) {
                    // An offset below minDistance in magnitude means the spot lies straight along
                    // the axis, so only the direction is named.
                    String direction = Math.abs(offset) < minDistance ? "North" : 
                        String.format("North or %d blocks %s", Math.abs(offset), offset > 0 ? "East" : "West");
                    return new AvailableSpot(distance, direction);
                }
                
                // Check South spot
                if (rootNode.findOverlapping(Claim.calculateMaxPotentialBounds(southSpot)).isEmpty()) {
                    String direction = Math.abs(offset) < minDistance ? "South" : 
                        String.format("South or %d blocks %s", Math.abs(offset), offset > 0 ? "East" : "West");
                    return new AvailableSpot(distance, direction);
                }
                
                // East and West spots
                class_2338 eastSpot = anchorPos.method_10089(distance).method_10076(offset);
                class_2338 westSpot = anchorPos.method_10088(distance).method_10076(offset);
                
                if (rootNode.findOverlapping(Claim.calculateMaxPotentialBounds(eastSpot)).isEmpty()) {
                    String direction = Math.abs(offset) < minDistance ? "East" : 
                        String.format("East or %d blocks %s", Math.abs(offset), offset > 0 ? "North" : "South");
                    return new AvailableSpot(distance, direction);
                }
                
                if (rootNode.findOverlapping(Claim.calculateMaxPotentialBounds(westSpot)).isEmpty()) {
                    String direction = Math.abs(offset) < minDistance ? "West" : 
                        String.format("West or %d blocks %s", Math.abs(offset), offset > 0 ? "North" : "South");
                    return new AvailableSpot(distance, direction);
                }
                
                // Check up and down periodically too
                class_2338 upSpot = anchorPos.method_10086(distance).method_10089(offset);
                class_2338 downSpot = anchorPos.method_10087(distance).method_10089(offset);
                
                if (rootNode.findOverlapping(Claim.calculateMaxPotentialBounds(upSpot)).isEmpty()) {
                    String direction = Math.abs(offset) < minDistance ? "Up" : 
                        String.format("Up or %d blocks %s", Math.abs(offset), offset > 0 ? "East" : "West");
                    return new AvailableSpot(distance, direction);
                }
                
                if (rootNode.findOverlapping(Claim.calculateMaxPotentialBounds(downSpot)).isEmpty()) {
                    String direction = Math.abs(offset) < minDistance ? "Down" : 
                        String.format("Down or %d blocks %s", Math.abs(offset), offset > 0 ? "East" : "West");
                    return new AvailableSpot(distance, direction);
                }
            }
        }
        
        return null;
    }

    /**
     * The claim is taken out of the octree first so it does not count as overlapping itself, then
     * put back whatever the result.
     */
    public boolean canUpgradeClaim(Claim claim, Claim.Tier targetTier) {
        class_2338 anchor = claim.getAnchor();
        class_238 newBounds = Claim.calculateBounds(anchor, targetTier);
        
        // Use the octree to check for overlaps
        rootNode.remove(claim);
        List<Claim> overlapping = rootNode.findOverlapping(newBounds);
        
        // Always re-insert the claim regardless of outcome
        rootNode.insert(claim);
        
        // Return true if there are no overlapping claims
        return overlapping.isEmpty();
    }

    public void removeClaim(class_2338 pos) {
        Optional<Claim> claim = getClaimAt(pos);
        if (claim.isPresent()) {
            removeClaim(claim.get());
        }
    }

    /**
     * The other indexes are only touched if the claim was in the main set, so a second remove is a
     * no-op that returns false.
     */
    public boolean removeClaim(Claim claim) {
        if (claim == null) {
            return false;
        }

        if (claims.remove(claim)) {
            rootNode.remove(claim);
            
            Set<Claim> ownerClaims = playerClaims.get(claim.getOwner());
            if (ownerClaims != null) {
                ownerClaims.remove(claim);
                if (ownerClaims.isEmpty()) {
                    playerClaims.remove(claim.getOwner());
                }
            }
            
            ClaimProtectionUtil.onClaimRemoved(claim.getAnchor());
            saveAllClaims();
            ClaimLogger.logClaimDeactivation(claim);
            return true;
        }
        return false;
    }

    /**
     * Checks are checked in this order: operator bypass, admin-claim rules, owner, then explicit
     * permissions when that system is enabled. An admin claim's exception lists are checked
     * against the block at the claim's anchor; the position overload names the block acted on.
     */
    public boolean canInteract(class_1657 player, Claim claim, ClaimPermission permission) {
        return canInteract(player, claim, claim.getAnchor(), permission);
    }

    public boolean canInteract(class_1657 player, Claim claim, class_2338 pos, ClaimPermission permission) {
        ClaimConfig config = ClaimConfig.getInstance();
        
        // Check config-based permission level bypass
        if (player.method_5687(config.getMinPermissionLevelToBypass())) {
            return true;
        }

        // Check for admin claim interactions first
        if (claim instanceof AdminClaim adminClaim && adminClaim.canInteract(player, pos, permission)) {
            return true;
        }

        // Check if player is claim owner
        if (claim.getOwner().equals(player.method_5667())) {
            return true;
        }

        // If permission system is enabled, check for specific permissions
        if (config.isEnablePermissionSystem() && 
            claim.hasPermission(player.method_5667(), permission)) {
            return true;
        }

        return false;
    }

    /**
     * Answers through the claim at the position; unclaimed land is open to everyone.
     */
    public boolean canInteract(class_1657 player, class_2338 pos, ClaimPermission permission) {
        return getClaimAt(pos).map(claim -> canInteract(player, claim, pos, permission)).orElse(true);
    }

    public List<Claim> getAllClaims() {
        return claims.stream()
            .filter(Claim::isActive)
            .toList();
    }

    /**
     * Returns only active claims and drops the owner's entry once none are active.
     * getPlayerClaimCount still counts inactive claims that remain in the map.
     */
    public Set<Claim> getPlayerClaims(UUID player) {
        Set<Claim> activeClaims = playerClaims.getOrDefault(player, Collections.emptySet()).stream()
            .filter(Claim::isActive)
            .collect(Collectors.toSet());
        
        // Clean up player claims cache if needed
        if (activeClaims.isEmpty() && playerClaims.containsKey(player)) {
            playerClaims.remove(player);
        }
        
        return activeClaims;
    }

    /**
     * Admin claims are left out of the regular claim state and saved to their own storage. No
     * regular claim is saved before initializeServer has set the state manager.
     */
    public void saveAllClaims() {
        if (stateManager != null) {
            // Only save non-admin claims
            Set<Claim> regularClaims = claims.stream()
                .filter(claim -> !(claim instanceof AdminClaim))
                .collect(Collectors.toSet());
                
            stateManager.save(regularClaims);
            ClaimLogger.logDebug("Saved " + regularClaims.size() + " regular claims");
        }
        // Admin claims live in their own storage; saving them too keeps changes made through any
        // claim, such as permission grants, across restarts.
        Welnevel.ADMIN_CLAIM_MANAGER.saveAllAdminClaims();
    }

    public void initializeServer(MinecraftServer server) {
        this.stateManager = ClaimStateManager.getOrCreate(server);
        loadClaims();
    }

    /**
     * All three indexes are cleared before loading, so reloading never duplicates claims.
     */
    private void loadClaims() {
        claims.clear();
        playerClaims.clear();
        rootNode.clear();

        if (stateManager != null) {
            Set<Claim> loadedClaims = stateManager.load();
            claims.addAll(loadedClaims);
            
            for (Claim claim : loadedClaims) {
                playerClaims.computeIfAbsent(claim.getOwner(), k -> new HashSet<>()).add(claim);
                rootNode.insert(claim);
            }
            
            ClaimProtectionUtil.initializeCache(
                claims.stream()
                    .map(Claim::getBounds)
                    .collect(Collectors.toList())
            );
            
            ClaimLogger.logDebug("Loaded {} claims from persistent storage", claims.size());
        }
    }

    public boolean isPositionProtected(class_2338 pos) {
        return getClaimAt(pos).isPresent();
    }

    /**
     * Upgrade flags must be consistent: Tier 2 needs Tier 1 and cannot be applied from TIER_0. An
     * overlap or an unchanged state returns silently.
     */
    public void updateClaimUpgrades(class_2338 pos, boolean hasTier1, boolean hasTier2, class_1937 world) {
        Claim claim = findClaimAt(pos);
        if (claim != null) {
            try {
                // Don't allow Tier 2 without Tier 1
                if (hasTier2 && !hasTier1) {
                    return; // Invalid state
                }

                // Check if upgrades actually changed
                boolean upgradesChanged = claim.hasTier1Upgrade() != hasTier1 || 
                                        claim.hasTier2Upgrade() != hasTier2;
                if (!upgradesChanged) {
                    return; // No need to update if nothing changed
                }

                // Calculate what tier we should be in based on upgrades
                Claim.Tier currentTier = claim.getTier();
                Claim.Tier targetTier = Claim.Tier.TIER_0;

                if (hasTier2 && hasTier1) {
                    targetTier = Claim.Tier.TIER_2;
                    
                    // Tier 2 can only be reached from Tier 1 or higher
                    if (currentTier == Claim.Tier.TIER_0) {
                        return; // Invalid upgrade path
                    }
                } else if (hasTier1) {
                    targetTier = Claim.Tier.TIER_1;
                }

                // Check if we can actually apply these upgrades
                if (!canUpgradeClaim(claim, targetTier)) {
                    return; // Would overlap with another claim
                }

                // Store old values in case we need to rollback
                class_238 oldBounds = claim.getBounds();
                Claim.Tier oldTier = claim.getTier();
                boolean oldTier1 = claim.hasTier1Upgrade();
                boolean oldTier2 = claim.hasTier2Upgrade();

                try {
                    // Always remove from old position first
                    rootNode.remove(claim);
                    claims.remove(claim);

                    // Calculate and apply new bounds
                    class_238 newBounds = Claim.calculateBounds(pos, targetTier);
                    claim.updateBounds(newBounds);
                    claim.updateTierAndColor(targetTier);
                    claim.setUpgrades(hasTier1, hasTier2);

                    // Always re-insert into correct positions
                    rootNode.insert(claim);
                    claims.add(claim);
                    ClaimProtectionUtil.onClaimAdded(pos, newBounds);
                    saveAllClaims();

                    // Update block entity
                    ClaimAnchorBlockEntity blockEntity = world.method_8321(pos) instanceof ClaimAnchorBlockEntity be ? be : null;
                    if (blockEntity != null) {
                        blockEntity.method_5431();
                    }

                    // Play upgrade sound
                    world.method_8396(null, pos, 
                            class_3417.field_14891, 
                            class_3419.field_15245, 1.0F, 1.0F);

                    // Notify nearby players and spawn particles
                    for (class_1657 player : world.method_18456()) {
                        if (player instanceof class_3222 serverPlayer && 
                            player.method_24515().method_19771(pos, 16.0)) {
                            // Send upgrade update packet
                            ClaimUpgradeUpdatePacket.send(serverPlayer, pos, hasTier1, hasTier2);
                            serverPlayer.field_13987.method_14364(new class_2675(
                                class_2398.field_11207,
                                true,
                                pos.method_10263() + 0.5,
                                pos.method_10264() + 1.0,
                                pos.method_10260() + 0.5,
                                0.5F, 0.5F, 0.5F, 0.1F, 10
                            ));
                        }
                    }
                } catch (Exception e) {
                    // If anything goes wrong, restore to last known good state
                    claim.updateBounds(oldBounds);
                    claim.updateTierAndColor(oldTier);
                    claim.setUpgrades(oldTier1, oldTier2);
                    rootNode.insert(claim);
                    claims.add(claim);
                    throw e; // Re-throw to notify caller
                }
            } catch (Exception e) {
                throw new RuntimeException("Failed to update claim upgrades", e);
            }
        }
    }

    public boolean canApplyUpgrade(class_2338 pos, boolean isTier2) {
        Claim claim = findClaimAt(pos);
        if (claim == null) return false;

        if (!isTier2) {
            // For Tier 1, can only apply if no Tier 1 exists
            return !claim.hasTier1Upgrade();
        } else {
            // For Tier 2, must have Tier 1 and no existing Tier 2
            return claim.hasTier1Upgrade() && !claim.hasTier2Upgrade();
        }
    }

    public int getPlayerClaimCount(UUID player) {
        return playerClaims.getOrDefault(player, Collections.emptySet()).size();
    }

    // Sets the owner of the claim at the given position
    public void updateClaimOwner(class_2338 pos, UUID owner) {
        Claim claim = findClaimAt(pos);
        if (claim != null) {
            claim.setOwner(owner);
        }
    }

    public List<Claim> findOverlapping(class_238 bounds) {
        return rootNode.findOverlapping(bounds);
    }

    /**
     * Admin claims skip the per-owner index, so they never count toward anyone's claim limit.
     */
    public void registerAdminClaim(AdminClaim adminClaim) {
        claims.add(adminClaim);
        rootNode.insert(adminClaim);
        saveAllClaims();

        ClaimLogger.logDebug("Registered admin claim '" + adminClaim.getType() + "' at anchor '" + adminClaim.getAnchor() + "' in claim manager");
    }

    public void unregisterAdminClaim(AdminClaim adminClaim) {
        claims.remove(adminClaim);
        rootNode.remove(adminClaim);
        saveAllClaims();

        ClaimLogger.logDebug("Unregistered admin claim '" + adminClaim.getType() + "' at anchor '" + adminClaim.getAnchor() + "' from claim manager");

    }

}
