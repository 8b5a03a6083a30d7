package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.AdminClaim;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2665;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects claimed areas from piston interactions, prevents pushing through claim boundaries
 */
@Mixin(class_2665.class)
public class PistonProtectionMixin {
    
    /**
     * Declined positions make the piston treat the block as immovable, so the whole push is
     * refused.
     */
    @Inject(method = "isMovable", at = @At("HEAD"), cancellable = true)
    private static void onBlockMove(class_2680 state, class_1937 world, class_2338 pos, class_2350 direction, 
                            boolean canBreak, class_2350 facing, CallbackInfoReturnable<Boolean> cir) {
        // Only proceed on server side
        if (world.field_9236) return;

        // Check if piston pushing is prevented by config
        if (!ClaimConfig.getInstance().isPreventPistonInteraction()) return;
        
        // Check for claims at source and target positions
        class_2338 targetPos = pos.method_10093(direction);
        // Only the moved block and the single block in front of it are compared.
        Optional<Claim> sourceClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        // Unlike onPistonMove, this applies the global flag without a per-admin-claim override.
        Optional<Claim> targetClaim = Welnevel.CLAIM_MANAGER.getClaimAt(targetPos);
        
        // If neither position is in a claim, allows pushing
        if (sourceClaim.isEmpty() && targetClaim.isEmpty()) return;
        
        // If both positions are in claims of the same owner, allows pushing
        if (sourceClaim.isPresent() && targetClaim.isPresent() && 
            sourceClaim.get().getOwner().equals(targetClaim.get().getOwner())) return;
        
        // Otherwise prevents pushing between claims or between claim and wilderness
        cir.setReturnValue(false);
    }

    /**
    * Additional protection for the move method itself
    */
    @Inject(method = "move", at = @At("HEAD"), cancellable = true)
    private void onPistonMove(class_1937 world, class_2338 pos, class_2350 dir, boolean retract, CallbackInfoReturnable<Boolean> cir) {
        // Only proceed on server side
        if (world.field_9236) return;

        // Check if world has claims enabled
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) return;
        
        // Calculate piston head position and affected position
        class_2338 pistonPos = pos;
        // The head sits one block from the piston in the move direction.
        class_2338 headPos = pos.method_10093(dir);
        // The affected block is two blocks away: extending (the flag is true then) pushes the block
        // at the head's position there, and a sticky piston retracting pulls it back from there.
        class_2338 affectedPos = headPos.method_10093(dir);
        
        // Check claims at all relevant positions
        Optional<Claim> pistonClaim = Welnevel.CLAIM_MANAGER.getClaimAt(pistonPos);
        // The piston claim may be empty; the code below then blocks the move if the head's claim
        // has its piston setting on.
        Optional<Claim> headClaim = Welnevel.CLAIM_MANAGER.getClaimAt(headPos);
        // Example: extending east from x=0 checks x=1 for the head and x=2 for the affected block.
        Optional<Claim> affectedClaim = Welnevel.CLAIM_MANAGER.getClaimAt(affectedPos);
        
        // Only intervene when both the head and affected positions are claimed
        if (headClaim.isEmpty() || affectedClaim.isEmpty()) return;
        
        // An unclaimed piston follows the piston setting of the claim its head moves into.
        if (pistonClaim.isEmpty() && !(headClaim.get().isAdmin()
            ? ((AdminClaim) headClaim.get()).getConfig().isPreventPistonInteraction()
            : ClaimConfig.getInstance().isPreventPistonInteraction())) return;
        
        // Prevent movement if either position is outside of claim or in a different claim
        if (pistonClaim.isPresent() && headClaim.isPresent() && affectedClaim.isPresent()) {
                
            // Check the piston interaction setting based on claim type
            if (pistonClaim.get().isAdmin()) {
                // Admin claims carry their own config, which overrides the global piston setting.
                AdminClaim adminClaim = (AdminClaim) pistonClaim.get();
                if (!adminClaim.getConfig().isPreventPistonInteraction()) return;
            } else {
                // Regular claims fall back to the global piston setting.
                ClaimConfig config = ClaimConfig.getInstance();
                if (!config.isPreventPistonInteraction()) return;
            }

            // Owners are compared through their string forms here, unlike the equals checks in the
            // rest of this mixin.
            String owner = pistonClaim.get().getOwner().toString();

            // Allow protected pistons if all block positions belong to the same owner
            if (headClaim.get().getOwner().toString().equals(owner) &&
            affectedClaim.get().getOwner().toString().equals(owner)) return;
        }

        // Reached when the piston is unclaimed, or any claimed position belongs to another owner.
        cir.setReturnValue(false);
    }
}
