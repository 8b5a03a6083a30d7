package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.BlockUtil;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1747.class)
public class BlockPlacementProtectionMixin {
    /**
     * Runs before the item is placed; returning FAIL leaves the item stack untouched.
     */
    @Inject(method = "useOnBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockUse(class_1838 context, CallbackInfoReturnable<class_1269> cir) {
        // Skip if we're on the client side or no player
        if (context.method_8045().field_9236 || !(context.method_8036() instanceof class_3222)) {
            return;
        }

        ClaimConfig config = ClaimConfig.getInstance();

        // Bypass is checked with the raw context player before the casts and lookups below.
        if(context.method_8036().method_5687(config.getMinPermissionLevelToBypass())) return;

        // Calculate the position where the block will be placed
        class_2338 pos = context.method_8037();
        class_1937 world = context.method_8045();
        class_1657 player = context.method_8036();

        // Check if protection applies at the placement position
        pos = pos.method_10093(context.method_8038());
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) return;
        
        // Unlike the other hooks, this uses an overlap query that takes the player, so a placement
        // touching a claim can be caught even when its cell is not strictly inside it.
        Optional<Claim> optionalClaim = BlockUtil.findOverlappingClaim(pos, world, player);
        if (optionalClaim.isEmpty()) return;
        Claim claim = optionalClaim.get();

        // Get the block being placed
        class_1747 blockItem = (class_1747) (Object) this;
        class_2248 block = blockItem.method_7711();

        // Check if the block is protected
        if (!BlockUtil.isBlockProtectedForPlacement(pos, world, block)) return;

        // Player has permission, let the placement go ahead
        // Allowed players return early; only a denial falls through to the FAIL result.
        if (Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.PLACE_BLOCKS)) {
            return;
        }

        // Player doesn't have permission, fail the placement
        cir.setReturnValue(class_1269.field_5814);
    }
}
