/*
 * Blocks a player's item use on a block inside a claim by hooking the server's block-interaction
 * method before it runs. Checks go from cheapest to dearest: bypass permission, the world check,
 * block items, the claim lookup at the hit block, the item rule, then the USE_ITEMS_ON_BLOCKS
 * permission. Only a denied permission sets a return value; every earlier return leaves the
 * vanilla interaction untouched.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.BlockUtil;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_3225.class)
public class ServerPlayerInteractionManagerInteractBlockMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("Welnevel/ServerPlayerInteractionManagerInteractBlockMixin");

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onInteractBlock(class_3222 player, class_1937 world, class_1799 stack,
                                 class_1268 hand, class_3965 hitResult,
                                 CallbackInfoReturnable<class_1269> ci) {
        // Only check on server side
        if (world.field_9236) return;

        // Get the block position
        class_2338 pos = hitResult.method_17777();

        // If player bypasses, return allowed
        if (player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
            // Bypass is checked before the world check, so admins skip even the claim lookup; each
            // of these logs is at info level and fires on every interaction that reaches it.
            LOGGER.info("Admin bypass: allowing interaction");
            return;
        }

        // Fast check if protection is even needed
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            LOGGER.info("Skipping check: protection not enabled for this world");
            return;
        }

        // The stack in the hand used, main or off hand. Items that are class_1747 are never checked
        // here.
        class_1799 itemStack = stack;
        if(itemStack.method_7909() instanceof class_1747) return;

        // Get claim but very early return optimization
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) {
            LOGGER.info("No claim found at position {}", pos);
            return;
        }

        Claim claim = optionalClaim.get();
        LOGGER.info("Found claim at position {}: {}", pos, claim.getAnchor());

        // BlockUtil decides from the position, world and item whether this use needs permission at
        // all; a false lets it through without the permission check.
        if (!BlockUtil.isItemProtectedForUseOnBlock(pos, world, itemStack.method_7909())) {
            LOGGER.info("Item not protected for interaction");
            return;
        }

        // Check permissions
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.USE_ITEMS_ON_BLOCKS)) {
            LOGGER.info("Player does not have USE_ITEMS_ON_BLOCKS permission, denying interaction");
            // Setting a return value on a cancellable callback cancels the method, so the vanilla
            // interaction never runs and this result goes back to the caller.
            ci.setReturnValue(class_1269.field_5814);
        }
    }

}
