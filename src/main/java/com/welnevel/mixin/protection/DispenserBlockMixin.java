package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_2315;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2315.class)
public abstract class DispenserBlockMixin {

    /**
     * Intercepts the dispense method to check claim protections.
     * If a dispenser would affect a block in a protected claim from outside,
     * the action is cancelled.
     */
    @Inject(
            method = "dispense",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onDispense(class_3218 world, class_2338 pos, CallbackInfo ci) {
        // Dispensing only matters on the server; the client side returns immediately.
        if(world.method_8608()) return;
        if(!ClaimProtectionUtil.shouldCheckProtection(world, pos)) return;

        // Get the direction the dispenser is facing
        class_2350 facing = world.method_8320(pos).method_11654(class_2315.field_10918);
        // Every block up to 8 steps ahead in the facing direction is checked, nearest first.
        Optional<Claim> toClaim = Optional.empty();
        for (int distance = 1; distance <= 8 && toClaim.isEmpty(); distance++) {
            toClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos.method_10079(facing, distance));
        }
        if(toClaim.isEmpty()) return;

        // Admin claims use their own per-claim setting; ordinary claims share the global config.
        if(toClaim.get() instanceof AdminClaim adminClaim) {
            AdminClaimConfig config = adminClaim.getConfig();
            if (!config.isPreventDispenserInteraction()) {
                return;
            }
        } else {
            ClaimConfig config = ClaimConfig.getInstance();
            if (!config.isPreventDispenserInteraction()) {
                return;
            }
        }

        // Check the claim the dispenser itself is in
        Optional<Claim> inClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);

        // A dispenser in a claim owned by the target claim's owner may fire into it; a dispenser
        // in unclaimed land is always cancelled.
        if(inClaim.isPresent() && inClaim.get().getOwner().equals(toClaim.get().getOwner())){
            return;
        }

        // If we get here, the target position is protected and the dispenser would interact with it
        // So we cancel the dispense action
        ci.cancel();
    }
}
