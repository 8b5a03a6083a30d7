/*
 * Vetoes interactions with armor stands inside claims. The handler runs at the start of interactAt
 * and only acts on the server, for server player entities. It returns early at each step, in
 * order: for players at the configured bypass permission level, where protection does not apply at
 * the stand's block position, where no claim is found, and where the helper exempts the stand.
 * Only then does it check the INTERACT_ENTITIES permission, and a denial cancels the interaction
 * with a failed result.
 */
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
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Protects armor stands inside claims from interaction by players without permission.
 */
@Mixin(class_1531.class)
public class ArmorStandEntityMixin {

    @Inject(method = "interactAt", at = @At("HEAD"), cancellable = true)
    private void onInteractAt(class_1657 player, class_243 hitPos, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // The mixin instance is the armor stand itself, and the cast through Object is needed
        // because the mixin class is not its subtype at compile time.
        class_1531 entity = (class_1531) (Object) this;

        // Exit if on client side
        if (entity.method_37908().field_9236) {
            return;
        }

        // Only server-side player entities are checked, so any other player type passes through
        // unchanged.
        if (!(player instanceof class_3222)) return;

        ClaimConfig config = ClaimConfig.getInstance();

        // Players at or above the configured level skip all checks below, including the debug log.
        if(player.method_5687(config.getMinPermissionLevelToBypass())) return;

        ClaimLogger.logDebug("ArmorStandEntityMixin.onInteractAt: " + entity.method_5864().method_5882() + " " + player.method_5477().getString() + " is client: " + entity.method_37908().method_8608());

        // Skip if protection doesn't apply at this position
        if (!ClaimProtectionUtil.shouldCheckProtection(entity.method_37908(), entity.method_24515())) {
            return;
        }

        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(entity.method_24515());
        if (optionalClaim.isEmpty()) return;
        Claim claim = optionalClaim.get();


        // The helper can exempt this stand for this player in this claim, so the permission is
        // consulted only when it returns true.
        if (!EntityProtectionHelper.shouldProtectEntityFromInteraction(entity, claim, player)) return;
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, claim, ClaimPermission.INTERACT_ENTITIES)) {
            player.method_7353(
                    class_2561.method_43469("message.welnevel.entity_interaction", entity.method_5864().method_5882())
                            .method_27692(class_124.field_1061),
                    true
            );
            ClaimLogger.logDebug("ArmorStandEntityMixin.onInteractAt: " + entity.method_5864().method_5882() + " " + player.method_5477().getString() + " interaction blocked");
            // Setting a return value at HEAD cancels the vanilla interaction, after the player has
            // been shown the action-bar message.
            cir.setReturnValue(class_1269.field_5814);
        }
    }

}
