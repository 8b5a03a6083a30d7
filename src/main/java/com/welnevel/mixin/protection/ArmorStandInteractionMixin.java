/*
 * Blocks a server player's precise interaction with an armor stand when the claim at the stand's
 * block position denies entity interaction. The hook runs at the head of interactAt and skips
 * client worlds and non-server players. It then asks ClaimProtectionUtil whether the position is
 * checked at all, lets EntityProtectionHelper exempt the player when a claim exists, and finally
 * asks the claim manager for INTERACT_ENTITIES. On denial it sends a red message and sets the
 * return value, so the vanilla handling does not run.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.EntityProtectionHelper;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1531.class)
public class ArmorStandInteractionMixin {
    
    @Inject(method = "interactAt", at = @At("HEAD"), cancellable = true)
    private void onInteractAt(
        class_1657 player,
        class_243 hitPos,
        class_1268 hand,
        CallbackInfoReturnable<class_1269> cir
    ) {
        class_1297 self = (class_1297)(Object)this;
        // Only server-side worlds with a server player are judged; the cast to the server player
        // type below relies on the instanceof test here.
        if (self.method_37908().field_9236 || !(player instanceof class_3222)) {
            return;
        }

        class_3222 serverPlayer = (class_3222)player;
        class_2338 pos = self.method_24515();
        
        if (!ClaimProtectionUtil.shouldCheckProtection(self.method_37908(), pos)) {
            return;
        }
        
        // As in ArmorStandEntityMixin, the helper's exemptions (own entity, protection off for the
        // type, exception lists) let the stand be used without the permission check.
        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(pos);
        if (claim.isPresent() && !EntityProtectionHelper.shouldProtectEntityFromInteraction(self, claim.get(), serverPlayer)) {
            return;
        }

        // When no claim covers the position, the helper is skipped and the decision rests entirely
        // on canInteract.
        if (!Welnevel.CLAIM_MANAGER.canInteract(serverPlayer, pos, ClaimPermission.INTERACT_ENTITIES)) {
            serverPlayer.method_7353(
                class_2561.method_43470("⚠ You cannot interact with armor stands in this claim!")
                    .method_27692(class_124.field_1061),
                true
            );
            // Setting the return value on this cancellable injection ends interactAt before any
            // vanilla code runs.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
