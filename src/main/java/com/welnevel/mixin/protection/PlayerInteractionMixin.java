package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimLogger;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.EntityProtectionHelper;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Handles player interactions with entities and PVP in claims.
 */
@Mixin(class_1657.class)
public class PlayerInteractionMixin {
    
    /**
     * Prevents players from interacting with protected entities in claims
     */
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onEntityInteract(class_1297 entity, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {      
        // Only run on server side
        class_1657 player = (class_1657) (Object) this;
        // Client-side calls and players that are not server players are ignored.
        if (player.method_37908().field_9236 || !(player instanceof class_3222)) return;

        // Check if player has permission bypass
        ClaimConfig config = ClaimConfig.getInstance();
        // The cast is valid because the previous line returned for anything that is not a server
        // player.
        class_3222 serverPlayer = (class_3222) player;
        // Operators at the configured permission level bypass entity protection.
        if (serverPlayer.method_5687(config.getMinPermissionLevelToBypass())) return;
        
        // Check if this block needs protection check and if world has claims enabled for world check
        class_1937 world = player.method_37908();
        // The entity's position decides the claim, not the player's, so reaching across a border
        // is judged by where the entity stands.
        if (!ClaimProtectionUtil.shouldCheckProtection(world, entity.method_24515())) return;

        // Get the claim at the entity's position
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(entity.method_24515());
        if (optionalClaim.isEmpty()) return;
        // Whether this entity type is protected in this claim is decided by EntityProtectionHelper
        // before permissions are checked.
        Claim claim = optionalClaim.get();
        
        // Should prevent interaction if entity is protected
        if (!EntityProtectionHelper.shouldProtectEntityFromInteraction(entity, claim, serverPlayer)) return;
        
        // Entity is protected - check if player has permission
        String entityType = entity.method_5864().method_5897().getString();
        // The entity name is resolved before the permission check because the denial message and
        // log line both use it.
        if (Welnevel.CLAIM_MANAGER.canInteract(serverPlayer, claim, ClaimPermission.INTERACT_ENTITIES)) {
            // User has permission, allows interaction
            return;
        } else {
            // User doesn't have permission, deny interaction and notify
            // Construct a message using i18n
            class_2561 message = class_2561.method_43469("message.welnevel.entity_interaction", entityType).method_27692(class_124.field_1061);
            // Passing true sends the message to the action bar instead of chat.
            player.method_7353(message, true);
            
            // Logging happens only on denial.
            ClaimLogger.logDebug("PlayerInteractionMixin.onEntityInteract: " + entityType + " " + 
                player.method_5477().getString() + " interaction blocked" );
                
            // A FAIL result cancels the interaction before vanilla handles it.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
    
    /**
     * Handles player attacks on entities, preventing PVP in claims
     */
    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void onAttack(class_1297 target, CallbackInfo ci) {
        // Only run on server side
        class_1657 player = (class_1657) (Object) this;
        // Same server-side guard and bypass as onEntityInteract.
        if (player.method_37908().field_9236 || !(player instanceof class_3222)) return;

        // Check if player has permission bypass
        ClaimConfig config = ClaimConfig.getInstance();
        class_3222 serverPlayer = (class_3222) player;
        if (serverPlayer.method_5687(config.getMinPermissionLevelToBypass())) return;
        
        // Check if this block needs protection check and if world has claims enabled for world check
        class_1937 world = player.method_37908();
        // As with interaction, the target's position chooses the claim.
        if (!ClaimProtectionUtil.shouldCheckProtection(world, target.method_24515())) return;

        // Get the claim at the target's position
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(target.method_24515());
        // Attacks outside any claim, including PVP, are never restricted here.
        if (optionalClaim.isEmpty()) return;
        Claim claim = optionalClaim.get();
        
        // Handle PVP (player attacking player)
        if (target instanceof class_1657 targetPlayer) {
            // Prevent PVP if inside claim and either player can't PVP
            if (!EntityProtectionHelper.shouldPreventPVP(player, claim, targetPlayer)) return;
            
            // PVP prevented, cancel event and notify player
            class_2561 message = class_2561.method_43471("message.welnevel.pvp_protected").method_27692(class_124.field_1061);
            // PVP is decided only by shouldPreventPVP; claim trust permissions are not consulted.
            player.method_7353(message, true);
            // Cancelling at the head skips the whole attack, so no damage is dealt.
            ci.cancel();
            return;
        }
        
        // Not PVP, check if entity should be protected from attacks
        if (!EntityProtectionHelper.shouldProtectEntityFromAttack(target, claim, player)) return;
        
        // Entity is protected - check if player has permission
        if (Welnevel.CLAIM_MANAGER.canInteract(serverPlayer, claim, ClaimPermission.ATTACK_ENTITIES)) {
            // User has permission, allows attack
            return;
        } else {
            // User doesn't have permission, deny attack and notify
            String entityType = target.method_5864().method_5897().getString();
            
            // Construct a message using i18n
            class_2561 message = class_2561.method_43469("message.welnevel.protected_entity", entityType).method_27692(class_124.field_1061);
            // The notice goes to the action bar; the name is resolved only on this denial path.
            player.method_7353(message, true);
            // Cancelling prevents damage to the protected entity.
            ci.cancel();
        }
    }
}
