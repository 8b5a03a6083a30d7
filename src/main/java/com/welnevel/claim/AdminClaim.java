package com.welnevel.claim;

import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimLogger;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.TagKeyCache;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * Server-owned claims whose protection rules come from a per-type
 * AdminClaimConfig.
 */
public class AdminClaim extends Claim {
    // Fixed owner UUID shared by all admin claims
    public static final UUID ADMIN_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");

    // Admin claim type, used to look up its configuration
    private String type;

    // Configuration for this admin claim
    private AdminClaimConfig config;

    public AdminClaim(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, Tier tier,
            class_2338 anchor, String type) {
        // The tier argument is ignored; every admin claim is built as TIER_2 and owned by
        // ADMIN_UUID, whatever the caller passes.
        super(ADMIN_UUID, minX, minY, minZ, maxX, maxY, maxZ, Tier.TIER_2, anchor);
        this.type = type;
        this.config = AdminClaimConfig.getInstance(type);
        // Persist the config for this type
        AdminClaimConfig.saveAdminClaimConfig(this.config);
    }

    /**
     * Creates an admin claim from an existing claim
     * 
     * @param claim The existing claim to convert
     * @param type  The admin claim type
     * @return A new AdminClaim instance
     */
    public static AdminClaim fromClaim(Claim claim, String type) {
        // Get the claim bounds
        var bounds = claim.getBounds();

        // Create the admin claim
        AdminClaim adminClaim = new AdminClaim(
                bounds.field_1323, bounds.field_1322, bounds.field_1321, // min corner
                bounds.field_1320, bounds.field_1325, bounds.field_1324, // max corner
                Tier.TIER_2, // Admin claims always use TIER_2
                claim.getAnchor(),
                type);

        // Copy any custom permissions from the original claim
        var customPermissions = claim.getAllPlayerPermissions();
        // Permissions are copied one at a time through grantPermission, so each grant passes
        // through the same path as a live grant.
        for (var entry : customPermissions.entrySet()) {
            for (ClaimPermission permission : entry.getValue()) {
                adminClaim.grantPermission(entry.getKey(), permission);
            }
        }

        return adminClaim;
    }

    /**
     * Converts an AdminClaim back to a regular Claim
     * Note: Only the owner, bounds and anchor are carried over
     * 
     * @param adminClaim The admin claim to convert
     * @return A new Claim instance with the same owner, bounds and anchor
     */
    public static Claim toClaim(AdminClaim adminClaim) {
        // Any type, config and per-player permissions on the admin claim are dropped here, and the
        // owner stays ADMIN_UUID, so the result is a claim with no player owner.
        return new Claim(
                adminClaim.getOwner(), // This will be ADMIN_UUID
                adminClaim.getBounds().field_1323, adminClaim.getBounds().field_1322, adminClaim.getBounds().field_1321,
                adminClaim.getBounds().field_1320, adminClaim.getBounds().field_1325, adminClaim.getBounds().field_1324,
                Claim.Tier.TIER_2,
                adminClaim.getAnchor());
    }

    // Static factory method to create an admin claim
    public static AdminClaim create(class_238 bounds, Tier tier, class_2338 anchor, String type) {
        // Validate the bounds
        if (bounds.field_1323 >= bounds.field_1320 ||
                bounds.field_1322 >= bounds.field_1325 ||
                bounds.field_1321 >= bounds.field_1324) {
            throw new IllegalArgumentException(
                    String.format(
                            "Invalid bounds: min values must be strictly less than max values (minX=%f, maxX=%f, minY=%f, maxY=%f, minZ=%f, maxZ=%f)",
                            bounds.field_1323, bounds.field_1320, bounds.field_1322, bounds.field_1325,
                            bounds.field_1321, bounds.field_1324));
        }

        AdminClaimConfig.getInstance(type);
        // Protection is registered before the constructor runs, so if construction throws, the
        // bounds stay registered with no claim object behind them.
        ClaimProtectionUtil.onClaimAdded(anchor, bounds);
        return new AdminClaim(
                bounds.field_1323, bounds.field_1322, bounds.field_1321,
                bounds.field_1320, bounds.field_1325, bounds.field_1324,
                tier, anchor, type);
    }

    // Static factory method with center and size
    public static AdminClaim create(class_2338 center, int[] size, String type) {
        // Convert center+size to a box
        class_238 bounds;
        // Odd and even edge lengths behave differently because halfSize is truncated. Size 5 gives
        // halfSize 2, min c-2 and max c+3, an edge of 5 blocks; size 4 also gives halfSize 2 and
        // the same 5-block edge. Size 0 or 1 gives a single block.
        if (size.length == 1) {
            // Cubic claim (size is the edge length)
            int halfSize = size[0] / 2;
            // The +1 on the max corner makes the box cover the whole block at the far edge,
            // because block coordinates name the lower corner of each block.
            bounds = new class_238(
                    center.method_10263() - halfSize, center.method_10264() - halfSize, center.method_10260() - halfSize,
                    center.method_10263() + halfSize + 1, center.method_10264() + halfSize + 1,
                    center.method_10260() + halfSize + 1);
        } else if (size.length == 3) {
            // Custom shaped claim (extents from the center along x, y, z)
            bounds = new class_238(
                    center.method_10263() - size[0], center.method_10264() - size[1], center.method_10260() - size[2],
                    center.method_10263() + size[0] + 1, center.method_10264() + size[1] + 1,
                    center.method_10260() + size[2] + 1);
        } else {
            throw new IllegalArgumentException("Size must be an array of 1 or 3 integers");
        }

        // The center block becomes the anchor.
        return create(bounds, Tier.TIER_2, center, type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AdminClaimConfig getConfig() {
        // Reads the registry by type on every call, so this can differ from the config field that
        // hasPermission uses; setConfig and setType do not keep the two in step.
        AdminClaimConfig config = AdminClaimConfig.getTypeConfig(type);
        // No config registered for this type: fall back to a copy of the base config
        if (config == null) {
            config = new AdminClaimConfig();
            ClaimConfig baseConfig = ClaimConfig.getInstance();
            config.copyFrom(baseConfig);
        }
        return config;
    }

    public void setConfig(AdminClaimConfig config) {
        this.config = config;
    }

    /**
     * Exception lists invert the rule: with prevention on, only listed blocks are allowed, and
     * with prevention off, listed blocks fall through to the owner check instead.
     */
    public boolean hasPermission(class_1657 player, class_2338 pos, ClaimPermission permission) {
        // Get the world and the block the player is acting on
        class_1937 world = player.method_37908();
        if (world == null) {
            return false;
        }

        class_2248 block = world.method_8320(pos).method_26204();

        // Handle different permissions based on the AdminClaimConfig
        boolean isInExceptionIds, isInExceptionTags, isException;

        switch (permission) {
            case BREAK_BLOCKS:
                // Check if block is in exceptions
                isInExceptionIds = config.getPreventBlockBreakingExceptionsIds()
                        .contains(class_7923.field_41175.method_10221(block).toString());

                isInExceptionTags = false;
                // Tags are only scanned when the id list missed, since one match is enough to make
                // the block an exception.
                if (!isInExceptionIds) {
                    for (String tagId : config.getPreventBlockBreakingExceptionsTags()) {
                        class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tagId);
                        // Tag ids that TagKeyCache cannot resolve return null and are skipped, so
                        // an unknown tag never counts as an exception.
                        if (tagKey != null && class_7923.field_41175.method_47983(block).method_40220(tagKey)) {
                            isInExceptionTags = true;
                            break;
                        }
                    }
                }

                // If it's in exceptions, logic depends on prevent mode
                isException = isInExceptionIds || isInExceptionTags;

                // Allow if:
                // 1. Breaking is prevented and block is an exception
                // 2. Breaking is not prevented and block is not an exception
                if ((config.isPreventBlockBreaking() && isException) ||
                        (!config.isPreventBlockBreaking() && !isException)) {
                    return true;
                }

                break;

            case PLACE_BLOCKS:
                // Check if block is in exceptions
                isInExceptionIds = config.getPreventBlockPlacementExceptionsIds()
                        .contains(class_7923.field_41175.method_10221(block).toString());

                isInExceptionTags = false;
                if (!isInExceptionIds) {
                    for (String tagId : config.getPreventBlockPlacementExceptionsTags()) {
                        class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tagId);
                        if (tagKey != null && class_7923.field_41175.method_47983(block).method_40220(tagKey)) {
                            isInExceptionTags = true;
                            break;
                        }
                    }
                }

                // If it's in exceptions, logic depends on prevent mode
                isException = isInExceptionIds || isInExceptionTags;

                // Allow if:
                // 1. Placement is prevented and block is an exception
                // 2. Placement is not prevented and block is not an exception
                if ((config.isPreventBlockPlacement() && isException) ||
                        (!config.isPreventBlockPlacement() && !isException)) {
                    return true;
                }

                break;

            case INTERACT_BLOCKS:
                // Check if block is in exceptions
                isInExceptionIds = config.getPreventBlockInteractionExceptionsIds()
                        .contains(class_7923.field_41175.method_10221(block).toString());

                isInExceptionTags = false;
                if (!isInExceptionIds) {
                    for (String tagId : config.getPreventBlockInteractionExceptionsTags()) {
                        class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tagId);
                        if (tagKey != null && class_7923.field_41175.method_47983(block).method_40220(tagKey)) {
                            isInExceptionTags = true;
                            break;
                        }
                    }
                }

                // If it's in exceptions, logic depends on prevent mode
                isException = isInExceptionIds || isInExceptionTags;

                // Allow if:
                // 1. Interaction is prevented and block is an exception
                // 2. Interaction is not prevented and block is not an exception
                if ((config.isPreventBlockInteraction() && isException) ||
                        (!config.isPreventBlockInteraction() && !isException)) {
                    return true;
                }

                break;

            case INTERACT_ENTITIES:
                // Uses the general entity interaction setting
                if (!config.isEntityProtectedFromInteraction()) {
                    return true;
                }

                break;
            case ATTACK_ENTITIES:
                if (!config.isEntityProtectedFromAttack()) {
                    return true;
                }
                break;
            case USE_ITEMS:
                if (!config.isPreventItemUse()) {
                    return true;
                }
                break;
            default:
                break;
        }

        // For any other permission checks, use the parent implementation
        return super.hasPermission(player.method_5667(), permission);
    }

    public boolean canInteract(class_1657 player, class_2338 pos, ClaimPermission permission) {
        // This is the global ClaimConfig, not the admin type's config; it shadows the field of the
        // same name.
        ClaimConfig config = ClaimConfig.getInstance();

        // Check if player has bypass op permission
        if (player.method_5687(config.getMinPermissionLevelToBypass())) {
            return true;
        }

        // Check general permissions
        return hasPermission(player, pos, permission);
    }

    /**
     * Always returns true for admin claims
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public class_2487 toNbt() {
        // The fields written after super.toNbt overwrite any values the parent stored under the
        // same keys, so the saved owner and tier are always the admin values.
        class_2487 nbt = super.toNbt();
        nbt.method_25927("owner", ADMIN_UUID);
        nbt.method_10582("type", this.type);
        nbt.method_10582("tier", Tier.TIER_2.name());

        nbt.method_10569("anchorX", this.anchor.method_10263());
        nbt.method_10569("anchorY", this.anchor.method_10264());
        nbt.method_10569("anchorZ", this.anchor.method_10260());

        nbt.method_10549("minX", this.bounds.field_1323);
        nbt.method_10549("minY", this.bounds.field_1322);
        nbt.method_10549("minZ", this.bounds.field_1321);
        nbt.method_10549("maxX", this.bounds.field_1320);
        nbt.method_10549("maxY", this.bounds.field_1325);
        nbt.method_10549("maxZ", this.bounds.field_1324);

        return nbt;
    }

    public static AdminClaim fromNbt(class_2487 nbt) {
        try {
            // Log the NBT data for debugging
            ClaimLogger.logDebug(
                    "Attempting to load admin claim from NBT: " + nbt.toString().substring(0, Math.min(100, nbt.toString().length())) + "...");

            // Extract required fields with validation
            String type = nbt.method_10558("type");
            // Absent string keys read as empty, so an empty type is treated as missing.
            if (type.isEmpty()) {
                throw new IllegalArgumentException("Missing required field: type");
            }

            // All bound coordinates must be present
            if (!nbt.method_10545("minX") || !nbt.method_10545("minY") || !nbt.method_10545("minZ") ||
                    !nbt.method_10545("maxX") || !nbt.method_10545("maxY") || !nbt.method_10545("maxZ")) {
                throw new IllegalArgumentException("Missing required fields: bounds");
            }

            double minX = nbt.method_10574("minX");
            double minY = nbt.method_10574("minY");
            double minZ = nbt.method_10574("minZ");
            double maxX = nbt.method_10574("maxX");
            double maxY = nbt.method_10574("maxY");
            double maxZ = nbt.method_10574("maxZ");

            // Check that min values are strictly less than max values
            if (minX >= maxX || minY >= maxY || minZ >= maxZ) {
                throw new IllegalArgumentException("Invalid bounds: min values must be less than max values");
            }

            // Check anchor coordinates
            if (!nbt.method_10545("anchorX") || !nbt.method_10545("anchorY") || !nbt.method_10545("anchorZ")) {
                throw new IllegalArgumentException("Missing required fields: anchor");
            }

            int anchorX = nbt.method_10550("anchorX");
            int anchorY = nbt.method_10550("anchorY");
            int anchorZ = nbt.method_10550("anchorZ");
            class_2338 anchor = new class_2338(anchorX, anchorY, anchorZ);

            // Any saved tier is ignored; loading always yields TIER_2.
            Tier tier = Tier.TIER_2;

            // Create the admin claim
            AdminClaim adminClaim = new AdminClaim(minX, minY, minZ, maxX, maxY, maxZ, tier, anchor, type);

            // Make sure the config for this type is loaded
            adminClaim.config = AdminClaimConfig.getInstance(type);

            // Explicitly set to active state
            adminClaim.setActive(true);
            adminClaim.readPermissions(nbt);

            ClaimLogger.logDebug("Successfully loaded admin claim of type '" + type + "' from NBT");
            return adminClaim;
        } catch (Exception e) {
            ClaimLogger.logDebug("Error loading admin claim from NBT: " + e.getMessage());
            throw new IllegalArgumentException("Error loading admin claim: " + e.getMessage(), e);
        }
    }
}
