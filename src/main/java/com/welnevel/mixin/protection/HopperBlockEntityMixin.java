package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2377;
import net.minecraft.class_2614;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents hoppers from transferring items between different claims or into wilderness
 */
@Mixin(class_2614.class)
public abstract class HopperBlockEntityMixin {
    
    /**
     * Prevents hopper from voiding items or transferring them between different claims
     */
    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void onTick(class_1937 world, class_2338 pos, class_2680 state, class_2614 blockEntity, CallbackInfo ci) {
        // Only runs this on the server side
        if (world.field_9236) return;
        
        // Checks if blocks need protection check and if worlds enabled for claims
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            // Worlds or blocks excluded by shouldCheckProtection keep vanilla hopper behaviour.
            return;
        }
        
        // Gets the direction the hopper is facing
        class_2350 facing = state.method_11654(class_2377.field_11129);
        // The hopper facing property gives the output side; the target is the block it pushes
        // into.
        class_2338 targetPos = pos.method_10093(facing);
        
        // Gets claims above the hopper, at the hopper's position and at the target position
        Optional<Claim> fromClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos.method_10093(class_2350.field_11036)); // Block above the hopper
        // Three positions are checked: the block above, which the hopper pulls from, the hopper
        // itself, and its output target.
        Optional<Claim> inClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        Optional<Claim> toClaim = Welnevel.CLAIM_MANAGER.getClaimAt(targetPos);
        
        // If hopper is not in any claim and not targeting any claim, don't interfere with vanilla behavior
        if (fromClaim.isEmpty() && inClaim.isEmpty() && toClaim.isEmpty()) {
            // Entirely unclaimed hoppers are never touched, so wilderness item systems keep
            // working.
            return;
        }
        
        // Only allow transfers within the same claim or between claims of the same owner
        boolean sameClaimOwner = false;
        
        // Checks if from and in claims have the same owner
        if (fromClaim.isPresent() && inClaim.isPresent() && 
            fromClaim.get().getOwner().equals(inClaim.get().getOwner())) {
            // The input side matching the hopper allows the tick only if the output stays with
            // that owner or goes to unclaimed land.
            sameClaimOwner = toClaim.isEmpty() || toClaim.get().getOwner().equals(inClaim.get().getOwner());
        }
        
        // Checks if in and to claims have the same owner, pulling from unclaimed land
        if (fromClaim.isEmpty() && toClaim.isPresent() && inClaim.isPresent() && 
            toClaim.get().getOwner().equals(inClaim.get().getOwner())) {
            // Example: hopper in a claim, pulling from wilderness and pushing into a claim of the
            // same owner, still ticks.
            sameClaimOwner = true;
        }
        
        // If different claim owners or entering wilderness, we cancel the tick
        if (!sameClaimOwner) {
            // Cancelling serverTick stops the whole hopper for this tick, both pulling and
            // pushing, not only the disputed transfer.
            ci.cancel();
        }
    }
    
    /**
     * Alternative approach: controls hopper transfer decisions
     */
    @Inject(method = "transfer", at = @At("HEAD"), cancellable = true)
    private static void onTransfer(class_1263 from, class_1263 to, class_1799 stack, class_2350 side, CallbackInfoReturnable<Boolean> cir) {
        // Gets the source hopper's position
        if (from instanceof class_2614 hopperEntity) {
            // Only transfers whose source is a hopper block entity are checked; other inventories
            // pass through.
            class_1937 world = hopperEntity.method_10997();
            // A block entity with no world yet, or on the client, is left alone.
            if (world == null || world.field_9236) return;
            
            // The same three-position test as onTick is applied, using the transfer side instead
            // of the facing property.
            class_2338 pos = hopperEntity.method_11016();
            
            // Checks if blocks need protection check and worlds enabled for claims
            if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
                return;
            }
            
            // Target position in the transfer direction
            // The side is the receiver's face, opposite the push; pulling passes none, and the
            // receiver is then the hopper below.
            class_2350 facing = side == null ? class_2350.field_11033 : side.method_10153();
            // Target position is one block from the hopper toward the receiver.
            class_2338 targetPos = pos.method_10093(facing);
            
            // Gets claims at the position above the hopper, the hopper's position, and the target position
            Optional<Claim> fromClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos.method_10093(class_2350.field_11036)); // Block above the hopper
            Optional<Claim> inClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
            Optional<Claim> toClaim = Welnevel.CLAIM_MANAGER.getClaimAt(targetPos);
            
            // If hopper is not in any claim and not targeting any claim, don't interfere with vanilla behavior
            if (fromClaim.isEmpty() && inClaim.isEmpty() && toClaim.isEmpty()) {
                // As in onTick, transfers fully outside claims are not changed.
                return;
            }
            
            // Only allow transfers within the same claim or between claims of the same owner
            boolean allowTransfer = false;
            
            // Checks if from and in claims have the same owner
            if (fromClaim.isPresent() && inClaim.isPresent() && 
                fromClaim.get().getOwner().equals(inClaim.get().getOwner())) {
                // Here the checks form an else-if chain, but the outcome matches onTick: the
                // target must then be unclaimed or the same owner's.
                allowTransfer = toClaim.isEmpty() || toClaim.get().getOwner().equals(inClaim.get().getOwner());
            }
            // Checks if in and to claims have the same owner, pulling from unclaimed land
            else if (fromClaim.isEmpty() && inClaim.isPresent() && toClaim.isPresent() && 
                     inClaim.get().getOwner().equals(toClaim.get().getOwner())) {
                allowTransfer = true;
            }
            
            // If transfer not allowed, cancels it
            if (!allowTransfer) {
                // Returning false reports the transfer as failed, so the stack is not moved.
                cir.setReturnValue(false);
            }
        }
    }
}
