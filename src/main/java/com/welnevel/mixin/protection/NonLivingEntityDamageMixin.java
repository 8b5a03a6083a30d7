/*
 * Guards three non-living entity types against damage from server players inside a claim. At the
 * start of damage, the claim is found from the entity's exact coordinates. The hit is cancelled
 * unless the attacker is the claim's owner or holds the level that
 * ClaimConfig.getMinPermissionLevelToBypass returns, tested through method_5687. No
 * ClaimPermission is consulted, so only ownership or the bypass level lets the hit through, and
 * the refusal text depends on the entity's type.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimProtectionUtil;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1530;
import net.minecraft.class_1531;
import net.minecraft.class_1533;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({class_1531.class, class_1533.class, class_1530.class})
public class NonLivingEntityDamageMixin {
    
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1297 entity = (class_1297)(Object)this;
        class_1937 world = entity.method_37908();
        
        if (world.field_9236) return;
        
        if (!ClaimProtectionUtil.shouldCheckProtection(world, entity.method_24515())) {
            return;
        }
        
        // The gate above uses the block position, while the claim is found from the entity's
        // double coordinates.
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(
            entity.method_23317(), entity.method_23318(), entity.method_23321());
        
        if (optionalClaim.isEmpty()) return;
        
        Claim claim = optionalClaim.get();
        
        class_1297 attacker = source.method_5529();
        // A null attacker fails instanceof, so damage with no source entity passes through, as do
        // hits from non-player attackers.
        if (!(attacker instanceof class_3222)) return;
        
        class_3222 player = (class_3222)attacker;
        
        if (!player.method_5667().equals(claim.getOwner()) && 
            !player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
            cir.setReturnValue(false);
            
            String message;
            // The first matching instanceof picks the text, so the order matters if one of these
            // types extends another.
            if (entity instanceof class_1531) {
                message = "You cannot break armor stands in this claim!";
            } else if (entity instanceof class_1533) {
                message = "You cannot break item frames in this claim!";
            } else if (entity instanceof class_1530) {
                message = "You cannot break decorations in this claim!";
            } else {
                message = "You cannot break this entity in this claim!";
            }
            
            // Sent with false as the second argument, while the other protection mixins pass true.
            player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1061), false);
        }
    }
}
