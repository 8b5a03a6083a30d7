package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.BlockUtil;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into the block-state class, so these hooks run for every block's collision and use, not
 * just claim anchors.
 */
@Mixin(class_4970.class_4971.class)
public class AbstractBlockStateProtectionMixin {
    /**
     * Keyed by player UUID and never cleared, so entries stay for players who have logged off; an
     * empty Optional means the player was last seen outside any claim.
     */
    private static final Map<UUID, Optional<Claim>> LAST_PLAYER_CLAIM = new HashMap<>();
    private static final Map<UUID, Long> LAST_NOTIFICATION_TIME = new HashMap<>();
    /**
     * Milliseconds; a claim transition within this time after the last message is dropped, not
     * queued, so a quick exit and re-entry can leave the stored claim stale until the next change.
     */
    private static final long NOTIFICATION_COOLDOWN = 500L; // Half second cooldown

    /**
     * Fires for each block the entity touches every tick, so everything below must stay cheap and
     * must not cancel anything.
     */
    @Inject(method = "onEntityCollision", at = @At("HEAD"), cancellable = true)
    private void onEntityCollision(class_1937 world, class_2338 pos, class_1297 entity, CallbackInfo ci) {
        // Only handle players on the client side
        if (world.field_9236 && entity instanceof class_1657 player) {
            // Skip if player hasn't moved - prevents notifications when just standing on block
            if (!hasPlayerMoved(player)) {
                // Standing still on a block still triggers collisions each tick; without this gate
                // the claim lookup would run constantly.
                return;
            }

            // Get player UUID
            UUID playerId = player.method_5667();

            // Get current time for cooldown calculation
            long currentTime = System.currentTimeMillis();

            // Check if we're still in the notification cooldown period for this player
            if (LAST_NOTIFICATION_TIME.containsKey(playerId)) {
                // Unboxing is safe here because containsKey was checked just before and only
                // non-null Longs are ever stored.
                long lastTime = LAST_NOTIFICATION_TIME.get(playerId);
                // Example: last message at 1000 ms and now 1400 ms gives 400 < 500, so the check
                // is skipped.
                if (currentTime - lastTime < NOTIFICATION_COOLDOWN) {
                    // Still in cooldown - exit without processing notification
                    return;
                }
            }

            // Get current claim at position
            Optional<Claim> currentClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);

            // Get the player's last known claim
            Optional<Claim> lastClaim = LAST_PLAYER_CLAIM.getOrDefault(playerId, Optional.empty());

            // Check if this is a new claim transition
            boolean claimChanged = !areSameClaims(currentClaim, lastClaim);

            // Only update anything if the claim state has changed
            if (claimChanged) {
                // Update the notification time
                LAST_NOTIFICATION_TIME.put(playerId, currentTime);

                // Update the player's claim status
                LAST_PLAYER_CLAIM.put(playerId, currentClaim);

                // Show appropriate message on the client side
                if (currentClaim.isPresent()) {
                    // isAdmin() being true is relied on to mean the object is an AdminClaim; the
                    // cast throws otherwise.
                    if (currentClaim.get().isAdmin()) {
                        AdminClaim adminClaim = (AdminClaim) currentClaim.get();
                        player.method_7353(
                                class_2561.method_43470("Entering admin claim: " + adminClaim.getType())
                                        .method_27692(class_124.field_1065),
                                true
                        );
                    } else {
                        // Try to get owner name if possible
                        String ownerName = "Unknown";
                        // The server handle is null on a pure client, so the owner name falls back
                        // to "Unknown".
                        if (player.method_5682() != null) {
                            class_1657 owner = player.method_5682().method_3760()
                                    .method_14602(currentClaim.get().getOwner());
                            // The owner lookup only finds online players, so offline owners also
                            // show as "Unknown".
                            if (owner != null) {
                                ownerName = owner.method_5477().getString();
                            }
                        }

                        player.method_7353(
                                class_2561.method_43470("Entering claim owned by: " + ownerName)
                                        .method_27692(class_124.field_1075),
                                true
                        );
                    }
                } else if (lastClaim.isPresent()) {
                    if (lastClaim.get().isAdmin()) {
                        AdminClaim adminClaim = (AdminClaim) lastClaim.get();
                        player.method_7353(
                                class_2561.method_43470("Leaving admin claim: " + adminClaim.getType())
                                        .method_27692(class_124.field_1065),
                                true
                        );
                    } else {
                        player.method_7353(
                                class_2561.method_43470("Leaving claim")
                                        .method_27692(class_124.field_1075),
                                true
                        );
                    }
                }
            }
            // If claim hasn't changed, do nothing - no notifications
        }
    }

    // Player movement tracking map
    private static final Map<UUID, class_2338> LAST_PLAYER_POS = new HashMap<>();

    // Check if a player has moved since last check
    private boolean hasPlayerMoved(class_1657 player) {
        // The block position is compared, not exact coordinates, so small moves within one block
        // do not count as movement.
        UUID playerId = player.method_5667();
        class_2338 currentPos = player.method_24515();

        // The first sighting counts as movement so the initial claim state gets evaluated.
        if (!LAST_PLAYER_POS.containsKey(playerId)) {
            // First time seeing this player, record position
            LAST_PLAYER_POS.put(playerId, currentPos);
            return true; // Consider this a "movement" to get updates
        }

        class_2338 lastPos = LAST_PLAYER_POS.get(playerId);
        if (!currentPos.equals(lastPos)) {
            // Player has moved
            LAST_PLAYER_POS.put(playerId, currentPos);
            return true;
        }

        // Player hasn't moved
        return false;
    }


    // Helper method to check if two claims are the same
    private boolean areSameClaims(Optional<Claim> claim1, Optional<Claim> claim2) {
        // Two empty results both mean "outside any claim", so moving between unclaimed blocks
        // never produces a message.
        if (claim1.isEmpty() && claim2.isEmpty()) {
            return true; // Both empty, so they're the same
        }

        if (claim1.isEmpty() || claim2.isEmpty()) {
            return false; // One is empty and one is not
        }

        // Compare claims by their anchor position
        return claim1.get().getAnchor().equals(claim2.get().getAnchor());
    }
    /**
     * Server-only guard: only ServerPlayerEntity instances are checked, and returning FAIL from
     * HEAD skips the vanilla use handler entirely.
     */
    @Inject(method = "onUse", at = @At("HEAD"), cancellable = true)
    private void onUse(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit, CallbackInfoReturnable<class_1269> ci) {
        // Skip if we're on the client side or no player
        if (world.field_9236 || !(player instanceof class_3222)) {
            return;
        }

        class_2338 pos = hit.method_17777();
        // Cheap exclusion (for example by world) runs before the claim lookup.
        if(!ClaimProtectionUtil.shouldCheckProtection(world, pos)) return;
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);

        if (optionalClaim.isEmpty()) {
            return;
        }

        Claim claim = optionalClaim.get();

        // Check if this block is protected for interaction
        if (!BlockUtil.isBlockProtectedForInteraction(pos, world)) {
            return;
        }

        // If we get here, use the standard permission check
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, claim, pos, ClaimPermission.INTERACT_BLOCKS)) {
            // FAIL cancels the use on the server; no message is sent to the player from here.
            ci.setReturnValue(class_1269.field_5814);
        }
    }
}
