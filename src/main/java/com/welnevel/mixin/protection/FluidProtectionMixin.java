package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;

import java.util.Optional;

import net.minecraft.class_1922;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3609;
import net.minecraft.class_3610;
import net.minecraft.class_3611;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects claims from fluid interactions:
 * - Prevents water/lava from flowing between different claims
 * - Prevents water/lava from flowing from wilderness into claims
 * - Prevents water/lava from flowing out of claims when configured
 * - Checks neighboring positions to prevent flow near claim boundaries
 */
@Mixin(class_3609.class)
public abstract class FluidProtectionMixin {
    /**
     * Debug-level messages only; every cancelled flow logs here, so enabling debug on a busy
     * server can be noisy.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("Welnevel/FluidProtection");
    
    /**
     * Shadowed fluid members are declared for access from this mixin; the injections below never
     * call them.
     */
    @Shadow protected abstract boolean method_15749(class_1922 world, class_2338 pos, class_2350 direction);
    @Shadow public abstract class_3611 method_15750();
    
    /**
     * Prevents fluid flow between different claims or between claims and wilderness
     */
    @Inject(method = "flow", at = @At("HEAD"), cancellable = true)
    private void onFluidFlow(class_1936 world, class_2338 pos, 
            class_2680 state, class_2350 direction, 
            class_3610 fluidState, CallbackInfo ci) {
        // Runs only for a full world on the server side; any other world type and the client pass
        // through unchanged.
        if (!(world instanceof class_1937 actualWorld) || actualWorld.field_9236) return;
        
        // The hook's position is where the fluid flows to; it comes from the block behind it
        class_2338 targetPos = pos;
        class_2338 sourcePos = pos.method_10093(direction.method_10153());
        
        // Gets claims at both source and target positions
        Optional<Claim> sourceClaim = Welnevel.CLAIM_MANAGER.getClaimAt(sourcePos);
        // Claim lookups take only the position, not the world, so a claim matches the same
        // coordinates in every dimension that reaches this point.
        Optional<Claim> targetClaim = Welnevel.CLAIM_MANAGER.getClaimAt(targetPos);
        
        // Case 1: Source is in a claim, target is in a different claim
        if (sourceClaim.isPresent() && targetClaim.isPresent()) {
            // Owners are compared with equals, so two separate claims of one owner behave as one
            // area for fluid.
            Claim source = sourceClaim.get();
            Claim target = targetClaim.get();
            
            // Only prevent flow if claims have different owners
            if (!source.getOwner().equals(target.getOwner())) {
                LOGGER.debug("Prevented fluid flow from claim owned by {} to claim owned by {}", 
                    source.getOwner(), target.getOwner());
                // Cancelling at the head skips the whole flow step, so no fluid is placed at the
                // target on this tick.
                ci.cancel();
                return;
            }
            // Same-owner flow returns before the boundary scan in checkAdjacentClaimBoundaries, so
            // neighbours of the target are never checked in this case.
            return; // Same owner, allow flow
        }
        
        // Case 2: Target is in a claim, source is not (flowing from wilderness into claim)
        if (sourceClaim.isEmpty() && targetClaim.isPresent()) {
            // Wilderness into a claim is always blocked, whatever the configuration says.
            LOGGER.debug("Prevented fluid flow from unclaimed area into claim owned by {}", 
                targetClaim.get().getOwner());
            ci.cancel();
            return;
        }
        
        // Case 3: Source is in a claim, target is in wilderness (flowing out of claim)
        if (sourceClaim.isPresent() && targetClaim.isEmpty()) {
            // Flow out of a claim is gated by the same isPreventFluidFlowIntoClaim flag that is
            // named for inbound flow; admin and regular claims share the same test.
            Claim source = sourceClaim.get();
            
            // Check if it's an admin claim
            if (source instanceof AdminClaim) {
                // When the flag is off, this case falls through to the boundary scan, which can
                // still cancel the flow.
                if (ClaimConfig.getInstance().isPreventFluidFlowIntoClaim()) {
                    LOGGER.debug("Prevented fluid flow out of admin claim");
                    ci.cancel();
                    return;
                }
            } else {
                // For regular claims, only allow flow to wilderness if config allows it
                if (ClaimConfig.getInstance().isPreventFluidFlowIntoClaim()) {
                    LOGGER.debug("Prevented fluid flow out of claim owned by {}", source.getOwner());
                    ci.cancel();
                    return;
                }
            }
        }
        
        // Case 4: Check adjacent positions for claims to prevent flow near claim boundaries
        checkAdjacentClaimBoundaries(sourcePos, targetPos, sourceClaim, ci);
    }
    
    /**
     * Prevent water flow between different claims or from wilderness into claims
     * This handles the actual flow direction decisions
     */
    @Inject(method = "isFlowBlocked", at = @At("RETURN"), cancellable = true)
    private void onIsFlowBlocked(class_1922 world, class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        // If already blocked, no need for additional checks
        if (cir.getReturnValueZ()) return;
        
        // Only handles world instances
        if (!(world instanceof class_1937)) return;
        
        // Checks if the flow would be protected
        class_2338 targetPos = pos.method_10093(direction);
        
        // This mirrors the first two cases of onFluidFlow but has no outbound case and no
        // neighbour scan, so claim-to-wilderness flow is not reported as blocked here.
        Optional<Claim> sourceClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        Optional<Claim> targetClaim = Welnevel.CLAIM_MANAGER.getClaimAt(targetPos);
        
        // Block flow between different claims
        if (sourceClaim.isPresent() && targetClaim.isPresent() &&
        !sourceClaim.get().getOwner().equals(targetClaim.get().getOwner())) {
            LOGGER.debug("Blocking fluid flow at {} in direction {} due to claim boundary", pos, direction);
            // Overriding the return value to true makes the fluid treat this side as solid, so it
            // is never chosen as a spread direction.
            cir.setReturnValue(true);
            return;
        }
        
        // Block flow from wilderness into claims
        if (sourceClaim.isEmpty() && targetClaim.isPresent()) {
            LOGGER.debug("Blocking fluid flow at {} in direction {} due to claim boundary", pos, direction);
            cir.setReturnValue(true);
        }
    }
    
    /**
     * Helper method to check if water flow would interact with claim boundaries
     */
    private void checkAdjacentClaimBoundaries(class_2338 sourcePos, class_2338 targetPos, 
                                             Optional<Claim> sourceClaim, CallbackInfo ci) {
        // Checks all adjacent positions to the target position
        for (class_2350 direction : class_2350.values()) {
            // All six neighbours of the target are checked, including up and down; the block the
            // fluid came from is skipped on the next line.
            class_2338 adjacentPos = targetPos.method_10093(direction);
            
            // Skips the source position as we already checked it
            if (adjacentPos.equals(sourcePos)) continue;
            
            // Example: fluid in wilderness spreading to a cell that touches a claim block sideways
            // is cancelled, even though the target itself is unclaimed.
            Optional<Claim> adjacentClaim = Welnevel.CLAIM_MANAGER.getClaimAt(adjacentPos);
            
            // If flowing into area adjacent to a claim it shouldn't affect
            if (adjacentClaim.isPresent() && 
                (sourceClaim.isEmpty() || !adjacentClaim.get().getOwner().equals(sourceClaim.get().getOwner()))) {
                // Logs the neighbouring position that caused the block, not the target.
                LOGGER.debug("Prevented fluid flow near claim boundary at {}", adjacentPos);
                ci.cancel();
                return;
            }
        }
    }
    
    /**
     * Gets the sideways directions from a given direction
     */
    private class_2350[] getSidewaysDirections(class_2350 direction) {
        // Handles each direction differently to get the sideways directions
        if (direction == class_2350.field_11043 || direction == class_2350.field_11035) {
            // North and south map to east and west. This helper is not called from any method in
            // this class.
            return new class_2350[] { class_2350.field_11034, class_2350.field_11039 };
        } else if (direction == class_2350.field_11034 || direction == class_2350.field_11039) {
            // East and west map to north and south.
            return new class_2350[] { class_2350.field_11043, class_2350.field_11035 };
        }
        // For vertical directions, checks all horizontal directions
        return new class_2350[] { class_2350.field_11043, class_2350.field_11035, class_2350.field_11034, class_2350.field_11039 };
    }
}
