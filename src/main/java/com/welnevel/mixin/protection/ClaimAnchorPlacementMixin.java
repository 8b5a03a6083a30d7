package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.block.ClaimAnchorBlock;
import com.welnevel.claim.Claim;
import com.welnevel.claim.ClaimManager;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimLogger;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A second mixin on BlockItem; it only acts when the item places a ClaimAnchorBlock.
 */
@Mixin(class_1747.class)
public class ClaimAnchorPlacementMixin {
    @Inject(method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
            at = @At("HEAD"),
            cancellable = true)
    private void onClaimAnchorPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // Only handle claim anchor blocks
        if (!(((class_1747)(Object)this).method_7711() instanceof ClaimAnchorBlock)) {
            return;
        }

        class_1937 world = context.method_8045();
        class_2338 placePos = context.method_8037();

        // context.method_8036() is null for non-player placement, so the player is null-checked
        // wherever it is used.
        class_1657 player = context.method_8036();
        ClaimLogger.logDebug("ClaimAnchorPlacementMixin.onClaimAnchorPlace: " + (player != null ? player.method_5667() : null) + "is client: " + world.method_8608());

        // Check player's claim limit first
        ClaimConfig config = ClaimConfig.getInstance();

        // The count limit is enforced before any geometry work; reaching the maximum (count >=
        // max) is already refused.
        if (player != null && Welnevel.CLAIM_MANAGER.getPlayerClaimCount(player.method_5667()) >=
                config.getMaxClaimsPerPlayer()) {
            player.method_7353(
                    class_2561.method_43471("message.welnevel.claim_limit_reached")
                            .method_27692(class_124.field_1061),
                    true
            );

            cir.setReturnValue(class_1269.field_5814);
            return;
        }

        // Calculate the direct bounds for the claim being placed
        class_238 bounds = Claim.calculateBounds(placePos, Claim.Tier.TIER_0);

        // Check for overlapping claims first
        List<Claim> directOverlaps = Welnevel.CLAIM_MANAGER.findOverlapping(bounds);

        ClaimLogger.logDebug("Found claims: " + directOverlaps.size() + " on clientside: " + world.method_8608());

        if (!directOverlaps.isEmpty()) {
            // Direct overlaps found, prevent placement
            if (player != null) {

                // The search step is at least 8 blocks even if the configured minimum distance is
                // smaller.
                ClaimManager.AvailableSpot spot = Welnevel.CLAIM_MANAGER.findNearestAvailableSpot(
                        placePos,
                        Math.max(8, ClaimConfig.getInstance().getMinDistanceBetweenClaims()),
                        ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2)
                );

                // Display the message to the player
                if (spot != null) {
                    player.method_7353(
                            class_2561.method_43469("message.welnevel.claim_too_close", spot.direction(), spot.distance())
                                    .method_27692(class_124.field_1061),
                            true
                    );
                } else {
                    // No available spot found within the search radius
                    player.method_7353(
                            class_2561.method_43469("message.welnevel.claim_too_close_no_spot",
                                            ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2))
                                    .method_27692(class_124.field_1061),
                            true
                    );
                }
            }
            // Placement fails whenever there is an overlap, whether or not a player was present to
            // be told.
            cir.setReturnValue(class_1269.field_5814);
            return;
        }

        // Calculate the maximum radius we need to check
        int maxRadius = ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2) +
                ClaimConfig.getInstance().getMinDistanceBetweenClaims();

        // Create a search box around the placement position
        class_238 searchbox = new class_238(
                placePos.method_10069(-maxRadius, -maxRadius, -maxRadius),
                placePos.method_10069(maxRadius + 1, maxRadius + 1, maxRadius + 1)
        );

        // Find claims that might be too close
        List<Claim> nearbyClaims = Welnevel.CLAIM_MANAGER.findOverlapping(searchbox);
        // Inactive claims are ignored, so they never block a new anchor.
        nearbyClaims = nearbyClaims.stream()
                .filter(Claim::isActive)
                .toList();

        // Calculate the maximum potential bounds for the claim being placed
        class_238 maxBounds = Claim.calculateMaxPotentialBounds(placePos);

        // Check for intersections with nearby claims
        for (Claim nearbyClaim : nearbyClaims) {
            // Calculate the maximum potential bounds for the nearby claim too
            // This ensures adjacent claims can't be placed that would later conflict
            class_238 nearbyPotentialBounds;

            // Calculate max possible size for nearby claims based on their current tier
            if (nearbyClaim.tier != Claim.Tier.TIER_2) {
                // If they can still upgrade, use their maximum possible size
                int radius = (ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2) - 1) / 2;
                class_2338 anchor = nearbyClaim.getAnchor();
                nearbyPotentialBounds = new class_238(
                        anchor.method_10069(-radius, -radius, -radius),
                        anchor.method_10069(radius + 1, radius + 1, radius + 1)
                );
            } else {
                // Tier-2 claims cannot grow any further, so their current bounds are already their
                // maximum.
                nearbyPotentialBounds = nearbyClaim.bounds;
            }

            // If there's any intersection, the placement would potentially conflict
            if (nearbyPotentialBounds.method_994(maxBounds)) {
                if (player != null) {
                    ClaimManager.AvailableSpot spot = Welnevel.CLAIM_MANAGER.findNearestAvailableSpot(
                            placePos,
                            Math.max(8, ClaimConfig.getInstance().getMinDistanceBetweenClaims()),
                            ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2)
                    );

                    // Display the message to the player
                    if (spot != null) {
                        player.method_7353(
                                class_2561.method_43469("message.welnevel.claim_too_close", spot.direction(), spot.distance())
                                        .method_27692(class_124.field_1061),
                                true
                        );
                    } else {
                        // No available spot found within the search radius
                        player.method_7353(
                                class_2561.method_43469("message.welnevel.claim_too_close_no_spot",
                                                ClaimConfig.getInstance().getTierClaimSize(Claim.Tier.TIER_2))
                                        .method_27692(class_124.field_1061),
                                true
                        );
                    }
                }
                // The first conflict found ends the loop; the remaining nearby claims are not
                // checked.
                cir.setReturnValue(class_1269.field_5814);
                return;
            }
        }
    }
}
