/*
 * Cancels damage to a living entity at the start of its damage method, using two checks in order.
 * First, EntityProtectionHelper.shouldPreventHostileAttack can block any hit that has a source
 * entity. Second, when a claim covers the entity's block position and the helper says to protect
 * the entity from an attacking player, a class_3222 attacker who is not the owner and lacks
 * ATTACK_ENTITIES is refused with a translated message. Damage with no source entity is never
 * blocked here.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.EntityProtectionHelper;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public class LivingEntityDamageMixin {
    
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void onDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 entity = (class_1309)(Object)this;
        class_1937 world = entity.method_37908();
        
        if (world.field_9236) return;
        
        class_2338 entityPos = entity.method_24515();
        if (!ClaimProtectionUtil.shouldCheckProtection(world, entityPos)) {
            return;
        }
        
        class_1297 attacker = source.method_5529();
        // Without a source entity neither check below has an attacker to test, so the damage goes
        // ahead.
        if (attacker == null) return;
        
        // First check hostile attacks prevention
        if (EntityProtectionHelper.shouldPreventHostileAttack(attacker, entity)) {
            // Returning false cancels the damage. Because this check runs before the ownership
            // test, it can block even an owner's attack.
            cir.setReturnValue(false);
            return;
        }
        
        // Then check entity protection
        Claim claim = Welnevel.CLAIM_MANAGER.getClaimAt(entityPos).orElse(null);
        // Each of these exits lets the damage through: there is no claim at the position, the
        // attacker is not a player, or the helper does not protect the entity from this player.
        if (claim == null || !(attacker instanceof class_1657 attackingPlayer)
                || !EntityProtectionHelper.shouldProtectEntityFromAttack(entity, claim, attackingPlayer)) {
            return;
        }
        
        // Allow owners to damage their own entities
        if (attacker instanceof class_3222 && EntityProtectionHelper.isEntityOwnedBy(entity, attacker.method_5667())) {
            return;
        }
        
        if (attacker instanceof class_3222) {
            class_3222 player = (class_3222)attacker;
            
            // Claim permission is checked only here, so a player who holds ATTACK_ENTITIES passes
            // even when the helper marked the entity as protected.
            if (!Welnevel.CLAIM_MANAGER.canInteract(player, entityPos, ClaimPermission.ATTACK_ENTITIES)) {
                cir.setReturnValue(false);
                
                // The entity type's name fills the translation key's argument. The result is then
                // turned into a plain string so it can be wrapped in a styled literal.
                String message = class_2561.method_43469("message.welnevel.protected_entity",
                    entity.method_5864().method_5897().getString()).getString();
                player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1061), true);
            }
        }
    }
}
