package com.welnevel.util;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.logging.Logger;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3965;
import net.minecraft.class_6862;
import net.minecraft.class_7923;

/**
 * Claim protection checks for placement, interaction, breaking and item use. Every check after the
 * overlap test follows the same rule: protected = prevent flag XOR exception. An exception
 * therefore lifts a prevention, but when the flag is off it turns protection on.
 */
public class BlockUtil {
    private static final Logger LOGGER = Logger.getLogger("Welnevel");

    /**
     * Returns the first claim that blocks placing the held block at placePos, or empty.
     * Precondition: the main hand holds a block item, otherwise the cast throws
     * ClassCastException.
     */
    public static Optional<Claim> findOverlappingClaim(class_2338 placePos, class_1937 world, class_1657 player) {
        // Create a list to check multiple bounds if needed (for doors, beds, etc.)
        List<class_238> boxesToCheck = new ArrayList<>();
        
        // 1. Get the block state that would be placed
        class_1799 itemInHand = player.method_6047(); // Get the item the player is holding
        // The state is computed as if the top face at placePos had been clicked, so
        // placement-dependent properties such as a door half come from that context.
        class_2248 block = ((class_1747) itemInHand.method_7909()).method_7711();
        
        // 2. Create a placement context to get the proper block state
        class_2680 placementState = block.method_9605(
            new class_1750(player, class_1268.field_5808, itemInHand, 
                new class_3965(class_243.method_24954(placePos), class_2350.field_11036, placePos, false)
            )
        );
        // No placement state means the block cannot be placed here, so it touches no claim.
        if (placementState == null) {
            return Optional.empty();
        }
        
        // 3. Get the collision shape from the placement state
        class_265 voxelShape = placementState.method_26218(world, placePos);
        // An empty shape has no bounds, so the block is checked as the full block it stands in.
        if (voxelShape.method_1110()) {
            voxelShape = class_259.method_1077();
        }
        
        // 4. Handle special cases for multi-block structures
        if (placementState.method_28501().contains(class_2741.field_12483) || 
            placementState.method_28501().contains(class_2741.field_12533) ||
            voxelShape.method_1107().method_17939() > 1 || 
            voxelShape.method_1107().method_17940() > 1 || 
            voxelShape.method_1107().method_17941() > 1) {

            // Get the main block bounds
            class_238 mainBox = voxelShape.method_1107();
            // Shape bounds are relative to the block, so they are shifted by placePos to get world
            // coordinates.
            boxesToCheck.add(new class_238(
                placePos.method_10263() + mainBox.field_1323, 
                placePos.method_10264() + mainBox.field_1322, 
                placePos.method_10260() + mainBox.field_1321, 
                placePos.method_10263() + mainBox.field_1320, 
                placePos.method_10264() + mainBox.field_1325, 
                placePos.method_10260() + mainBox.field_1324
            ));
            
            // If this is a multi-block structure like a bed or door, add the second part
            if (placementState.method_28501().contains(class_2741.field_12483)) {
                // For beds, add the part in the facing direction
                class_2350 playerFacing = player.method_5735();
                // The second bed part is taken to be one block in the player's facing direction.
                // Its height of 0.5625 is 9/16 of a block.
                class_2338 otherPos = placePos.method_10093(playerFacing);
                boxesToCheck.add(new class_238(
                    otherPos.method_10263(), otherPos.method_10264(), otherPos.method_10260(),
                    otherPos.method_10263() + 1, otherPos.method_10264() + 0.5625, otherPos.method_10260() + 1
                ));
            } else if (placementState.method_28501().contains(class_2741.field_12533)) {
                // For doors, get the other half position
                class_2338 otherPos;
                // A lower half means the other half is above. Any other half value is treated as
                // upper, so the other half is below.
                if (placementState.method_11654(class_2741.field_12533) == class_2756.field_12607) {
                    otherPos = placePos.method_10084(); // Above
                } else {
                    otherPos = placePos.method_10074(); // Below
                }
                boxesToCheck.add(new class_238(
                    otherPos.method_10263(), otherPos.method_10264(), otherPos.method_10260(),
                    otherPos.method_10263() + 1, otherPos.method_10264() + 1, otherPos.method_10260() + 1
                ));
            }
        } else {
            // For normal blocks, use the bounding box of the collision shape
            class_238 boundingBox = voxelShape.method_1107();
            // An empty shape was replaced by the full block above, so this box always has bounds.
            boxesToCheck.add(new class_238(
                placePos.method_10263() + boundingBox.field_1323, // minX
                placePos.method_10264() + boundingBox.field_1322, // minY
                placePos.method_10260() + boundingBox.field_1321, // minZ
                placePos.method_10263() + boundingBox.field_1320, // maxX
                placePos.method_10264() + boundingBox.field_1325, // maxY
                placePos.method_10260() + boundingBox.field_1324  // maxZ
            ));
        }
        
        // 5. Check all boxes for overlaps with claim manager
        for (class_238 worldBox : boxesToCheck) {
            // Boxes are checked in order, and the first box that hits a blocking claim decides the
            // result.
            List<Claim> claims = Welnevel.CLAIM_MANAGER.findOverlapping(worldBox);

            if (claims.isEmpty()) {
                continue;
            }
            // First check for protecting admin claims
            Optional<Claim> adminClaim = claims.stream().filter(claim -> claim.isAdmin()).findFirst();
            if (adminClaim.isPresent()) {
                return adminClaim;
            }
            // Second check for regular claims which is active
            Optional<Claim> regularClaim = claims.stream().filter(claim -> claim.isActive() && !claim.isAdmin()).findFirst();
            if (regularClaim.isPresent()) {
                return regularClaim;
            }
        }
        
        // No overlaps found
        return Optional.empty();
    }

    /**
     * True when interacting with the block at pos is protected. Positions outside any claim are
     * never protected.
     */
    public static boolean isBlockProtectedForInteraction(class_2338 pos, class_1937 world) {
        // return false if claim doesn't exist at that position
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) {
            return false;
        }
        Claim claim = optionalClaim.get();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        // The registry id, for example "minecraft:chest", is compared exactly against the
        // configured exception ids.
        String blockId = class_7923.field_41175.method_10221(block).toString();
        boolean isException = false;
        boolean preventBlockInteraction = false;

        // Admin claims use their own config. All other claims use the single global ClaimConfig.
        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim)claim;

            preventBlockInteraction = adminClaim.getConfig().isPreventBlockInteraction();
            List<String> exceptionIds = adminClaim.getConfig().getPreventBlockInteractionExceptionsIds();
            List<String> exceptionTags = adminClaim.getConfig().getPreventBlockInteractionExceptionsTags();

            isException = exceptionIds.contains(blockId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    // Tags that are unknown to the cache come back null and are skipped, not
                    // treated as matches.
                    class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tag);
                    if (tagKey != null && block.method_9564().method_26164(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }

        } else {
            ClaimConfig config = ClaimConfig.getInstance();

            preventBlockInteraction = config.isPreventBlockInteraction();
            List<String> exceptionIds = config.getPreventBlockInteractionExceptionsIds();
            List<String> exceptionTags = config.getPreventBlockInteractionExceptionsTags();

            // Check if the block is an exception
            isException = exceptionIds.contains(blockId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tag);
                    if (tagKey != null && block.method_9564().method_26164(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // If block interaction is prevented and block is in exceptions, allow interaction
        if (preventBlockInteraction && isException) {
            return false;
        }
        // If block interaction is prevented and block is not in exceptions, prevent interaction
        else if (preventBlockInteraction && !isException) {
            return true;
        }
        // If block interaction is not prevented and block is in exceptions, prevent interaction
        else if (!preventBlockInteraction && isException) {
            return true;
        }
        // If block interaction is not prevented and block is not in exceptions, allow interaction
        else {
            return false;
        }
    }

    /**
     * Takes the block as an argument because it is not in the world yet; the world state at pos is
     * not consulted. Same XOR rule as interaction.
     */
    public static boolean isBlockProtectedForPlacement(class_2338 pos, class_1937 world, class_2248 block) {
        // return false if claim doesn't exist at that position
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) {
            return false;
        }
        LOGGER.info("Claim " + optionalClaim.get() + " placement protection check");
        Claim claim = optionalClaim.get();
        String blockId = class_7923.field_41175.method_10221(block).toString();
        boolean isException = false;
        boolean preventBlockPlacement = false;

        LOGGER.info("Claim " + claim + " placement protection check for block " + blockId);

        // Exception matching is by exact id first, then by any configured block tag on the block's
        // default state.
        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim)claim;

            preventBlockPlacement = adminClaim.getConfig().isPreventBlockPlacement();
            List<String> exceptionIds = adminClaim.getConfig().getPreventBlockPlacementExceptionsIds();
            List<String> exceptionTags = adminClaim.getConfig().getPreventBlockPlacementExceptionsTags();

            // Check if the block is an exception
            isException = exceptionIds.contains(blockId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tag);
                    if (tagKey != null && block.method_9564().method_26164(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();

            preventBlockPlacement = config.isPreventBlockPlacement();
            List<String> exceptionIds = config.getPreventBlockPlacementExceptionsIds();
            List<String> exceptionTags = config.getPreventBlockPlacementExceptionsTags();

            // Check if the block is an exception
            isException = exceptionIds.contains(blockId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tag);
                    if (tagKey != null && block.method_9564().method_26164(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // If block placement is prevented and block is in exceptions, allow placement
        if (preventBlockPlacement && isException) {
            LOGGER.info("Block " + blockId + " is an exception, allowing placement");
            return false;
        }
        // If block placement is prevented and block is not in exceptions, prevent placement
        else if (preventBlockPlacement && !isException) {
            LOGGER.info("Block " + blockId + " is not an exception, preventing placement");
            return true;
        }
        // If block placement is not prevented and block is in exceptions, prevent placement
        else if (!preventBlockPlacement && isException) {
            LOGGER.info("Block " + blockId + " is not an exception, preventing placement");
            return true;
        }
        // If block placement is not prevented and block is not in exceptions, allow placement
        else {
            LOGGER.info("Block " + blockId + " is an exception, allowing placement");
            return false;
        }
    }

    /**
     * Checks the block currently at pos, so a position outside any claim is never protected. Same
     * XOR rule.
     */
    public static boolean isBlockProtectedForBreak(class_2338 pos, class_1937 world) {

        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) {
            return false;
        }
        
        LOGGER.info("Claim " + optionalClaim.get() + " break protection check");
        Claim claim = optionalClaim.get();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        String blockId = class_7923.field_41175.method_10221(block).toString();
        boolean isException = false;
        boolean preventBlockBreaking = false;

        LOGGER.info("Claim " + claim + " break protection check for block " + blockId);

        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim)claim;

            preventBlockBreaking = adminClaim.getConfig().isPreventBlockBreaking();
            List<String> exceptionIds = adminClaim.getConfig().getPreventBlockBreakingExceptionsIds();
            List<String> exceptionTags = adminClaim.getConfig().getPreventBlockBreakingExceptionsTags();

            // Check if the block is an exception
            isException= exceptionIds.contains(blockId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tag);
                    if (tagKey != null && block.method_9564().method_26164(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();

            preventBlockBreaking = config.isPreventBlockBreaking();
            List<String> exceptionIds = config.getPreventBlockBreakingExceptionsIds();
            List<String> exceptionTags = config.getPreventBlockBreakingExceptionsTags();

            // Check if the block is an exception
            isException = exceptionIds.contains(blockId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    class_6862<class_2248> tagKey = TagKeyCache.getBlockTagKey(tag);
                    if (tagKey != null && block.method_9564().method_26164(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // If block breaking is prevented and block is in exceptions, allow breaking
        if (preventBlockBreaking && isException) {
            LOGGER.info("Block " + blockId + " is an exception, allowing break");
            return false;
        }
        // If block breaking is prevented and block is not in exceptions, prevent breaking
        else if (preventBlockBreaking && !isException) {
            LOGGER.info("Block " + blockId + " is not an exception, preventing break");
            return true;
        }
        // If block breaking is not prevented and block is in exceptions, prevent breaking
        else if (!preventBlockBreaking && isException) {
            LOGGER.info("Block " + blockId + " is not an exception, preventing break");
            return true;
        }
        // If block breaking is not prevented and block is not in exceptions, allow breaking
        else {
            LOGGER.info("Block " + blockId + " is an exception, allowing break");
            return false;
        }
    }

    /**
     * Matches the item through the item registry and item tags, not blocks. Same XOR rule.
     */
    public static boolean isItemProtectedForUse(class_2338 pos, class_1937 world, class_1792 item) {
        // return false if claim doesn't exist at that position
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) {
            return false;
        }
        LOGGER.info("Claim " + optionalClaim.get() + " use protection check");
        Claim claim = optionalClaim.get();
        String itemId = class_7923.field_41178.method_10221(item).toString();
        boolean isException = false;
        boolean preventItemUse = false;

        LOGGER.info("Claim " + claim + " use protection check for item " + itemId);

        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim)claim;

            preventItemUse = adminClaim.getConfig().isPreventItemUse();
            List<String> exceptionIds = adminClaim.getConfig().getPreventItemUseExceptionsIds();
            List<String> exceptionTags = adminClaim.getConfig().getPreventItemUseExceptionsTags();

            // Check if the item is an exception
            isException = exceptionIds.contains(itemId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    // Check if the item has a matching tag
                    class_6862<class_1792> tagKey = TagKeyCache.getItemTagKey(tag);
                    // Tags are tested on the item's registry entry, so stack data plays no part.
                    if (tagKey != null && item.method_7854().method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();

            preventItemUse = config.isPreventItemUse();
            List<String> exceptionIds = config.getPreventItemUseExceptionsIds();
            List<String> exceptionTags = config.getPreventItemUseExceptionsTags();

            // Check if the item is an exception
            isException = exceptionIds.contains(itemId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    // Check if the item has a matching tag
                    class_6862<class_1792> tagKey = TagKeyCache.getItemTagKey(tag);
                    if (tagKey != null && item.method_7854().method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // If item use is prevented and item is in exceptions, allow use
        if (preventItemUse && isException) {
            LOGGER.info("Item " + itemId + " is an exception, allowing use");
            return false;
        }
        // If item use is prevented and item is not in exceptions, prevent use
        else if (preventItemUse && !isException) {
            LOGGER.info("Item " + itemId + " is not an exception, preventing use");
            return true;
        }
        // If item use is not prevented and item is in exceptions, prevent use
        else if (!preventItemUse && isException) {
            LOGGER.info("Item " + itemId + " is not an exception, preventing use");
            return true;
        }
        // If item use is not prevented and item is not in exceptions, allow use
        else {
            LOGGER.info("Item " + itemId + " is an exception, allowing use");
            return false;
        }
    }

    /**
     * Same as isItemProtectedForUse but reads the use-on-block settings. The air item returns
     * false before any claim lookup.
     */
    public static boolean isItemProtectedForUseOnBlock(class_2338 pos, class_1937 world, class_1792 item) {
        // An empty hand is never protected
        if (item.equals(class_1802.field_8162)) {
            return false;
        }
        // return false if claim doesn't exist at that position
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) {
            return false;
        }
        LOGGER.info("Claim " + optionalClaim.get() + " break protection check");
        Claim claim = optionalClaim.get();
        String itemId = class_7923.field_41178.method_10221(item).toString();
        boolean isException = false;
        boolean preventItemUseOnBlock = false;

        // Despite the wording, this logs the item id for the use-on-block check.
        LOGGER.info("Claim " + claim + " break protection check for block " + itemId);

        if (claim.isAdmin()) {
            AdminClaim adminClaim = (AdminClaim)claim;

            preventItemUseOnBlock = adminClaim.getConfig().isPreventItemUseOnBlock();
            List<String> exceptionIds = adminClaim.getConfig().getPreventItemUseOnBlockExceptionsIds();
            List<String> exceptionTags = adminClaim.getConfig().getPreventItemUseOnBlockExceptionsTags();

            // Check if the item is an exception
            isException = exceptionIds.contains(itemId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    // Check if the item has a matching tag
                    class_6862<class_1792> tagKey = TagKeyCache.getItemTagKey(tag);
                    if (tagKey != null && item.method_7854().method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();

            preventItemUseOnBlock = config.isPreventItemUseOnBlock();
            List<String> exceptionIds = config.getPreventItemUseOnBlockExceptionsIds();
            List<String> exceptionTags = config.getPreventItemUseOnBlockExceptionsTags();

            // Check if the item is an exception
            isException = exceptionIds.contains(itemId);
            if (!isException) {
                for (String tag : exceptionTags) {
                    // Check if the item has a matching tag
                    class_6862<class_1792> tagKey = TagKeyCache.getItemTagKey(tag);
                    if (tagKey != null && item.method_7854().method_40220(tagKey)) {
                        isException = true;
                        break;
                    }
                }
            }
        }

        // If item use on a block is prevented and item is in exceptions, allow use
        if (preventItemUseOnBlock && isException) {
            LOGGER.info("Item " + itemId + " is an exception, allowing use on block");
            return false;
        }
        // If item use on a block is prevented and item is not in exceptions, prevent use
        else if (preventItemUseOnBlock && !isException) {
            LOGGER.info("Item " + itemId + " is not an exception, preventing use on block");
            return true;
        }
        // If item use on a block is not prevented and item is in exceptions, prevent use
        else if (!preventItemUseOnBlock && isException) {
            LOGGER.info("Item " + itemId + " is not an exception, preventing use on block");
            return true;
        }
        // If item use on a block is not prevented and item is not in exceptions, allow use
        else {
            LOGGER.info("Item " + itemId + " is an exception, allowing use on block");
            return false;
        }
    }
}
