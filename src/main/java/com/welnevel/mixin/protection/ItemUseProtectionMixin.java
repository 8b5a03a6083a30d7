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
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects claimed areas from item usage by players
 */
@Mixin(class_3225.class)
public class ItemUseProtectionMixin {
    
    /**
     * Runs before the vanilla item use logic, so a denied use never reaches the item.
     */
    @Inject(method = "interactItem", at = @At("HEAD"), cancellable = true)
    private void onUse(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, 
                      CallbackInfoReturnable<class_1269> cir) {
        // Only proceed on server side
        if (world.field_9236 || !(player instanceof class_3222)) return;

        // Check if player has permission bypass
        ClaimConfig config = ClaimConfig.getInstance();
        // Players at or above the configured permission level skip every claim check.
        if (player.method_5687(config.getMinPermissionLevelToBypass())) return;
        
        // Check if this block needs protection check and if world has claims enabled for world check
        class_2338 playerPos = player.method_24515();
        // The check uses the player's own block position, not the block being aimed at.
        if (!ClaimProtectionUtil.shouldCheckProtection(world, playerPos)) return;
        
        // Check if in claim at this position
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(playerPos);
        // Item use outside any claim is never restricted.
        if (claim.isEmpty()) return;
        
        // Check if item requires protection
        class_1792 item = stack.method_7909();
        // Only items that BlockUtil reports as protected at this position are gated by permission.
        if (!BlockUtil.isItemProtectedForUse(playerPos, world, item)) return;
        
        // Check for use permission on player in this claim
        if (Welnevel.CLAIM_MANAGER.canInteract(player, claim.get(), ClaimPermission.USE_ITEMS)) {
            return; // Allow usage
        } else {
            // A FAIL result stops the use and tells the client it did not happen.
            cir.setReturnValue(class_1269.field_5814); // Disallow usage
        }
    }
}
