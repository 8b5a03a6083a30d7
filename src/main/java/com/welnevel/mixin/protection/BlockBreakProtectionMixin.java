/*
 * Vetoes tryBreakBlock on the mixed-in class when the shadowed server player lacks BREAK_BLOCKS
 * permission in the claim at the position. The checks run as early exits: client side, bypass
 * level, protection applicability, claim lookup, whether the block is protected for breaking, and
 * then the permission itself.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.BlockUtil;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BlockBreakProtectionMixin {
    /**
     * This binds to the target class's own player field, and every check below reads it.
     */
    @Shadow
    public class_3222 field_14008;

    @Inject(method = "tryBreakBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockBreak(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        class_1937 world = field_14008.method_37908();

        // Skip if we're on the client side or no player
        if (world.field_9236 || !(field_14008 instanceof class_3222)) {
            return;
        }

        ClaimConfig config = ClaimConfig.getInstance();

        // Players at or above the configured bypass level break blocks anywhere, with no claim
        // lookup.
        if(this.field_14008.method_5687(config.getMinPermissionLevelToBypass())) return;

        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) return;

        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (optionalClaim.isEmpty()) return;
        Claim claim = optionalClaim.get();

        // Check if this block is protected for breaking
        if (!BlockUtil.isBlockProtectedForBreak(pos, world)) return;

        // For all other protected blocks, use the standard permission system
        if (!Welnevel.CLAIM_MANAGER.canInteract(field_14008, claim, pos, ClaimPermission.BREAK_BLOCKS)) {
            // A false return at HEAD reports the break as failed and skips the vanilla logic,
            // while granted permission sets nothing and vanilla continues.
            cir.setReturnValue(false);
        }
    }
}
