/*
 * Cancels a bush's entity-collision effect inside protected areas and pushes the entity back.
 * Server players are judged by the INTERACT_BLOCKS permission. Any other entity is repelled
 * whenever the claim manager reports the position protected. Both paths first pass the
 * ClaimProtectionUtil gate.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3830;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3830.class)
public class BerryBushEntityProtectionMixin {
    
    @Inject(method = "onEntityCollision", at = @At("HEAD"), cancellable = true)
    private void onEntityCollision(
        class_2680 state,
        class_1937 world,
        class_2338 pos,
        class_1297 entity,
        CallbackInfo ci
    ) {
        if (world.field_9236) return;

        // Skip where protection doesn't apply
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            return;
        }
        
        // Players return here whether they are allowed or not, so the isPositionProtected test
        // below applies only to non-player entities.
        if (entity instanceof class_3222 player) {
            if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
                ci.cancel();
                // Multiplying by (-1, 1, -1) reverses horizontal motion and keeps vertical motion,
                // so (0.2, -0.1, -0.3) becomes (-0.2, -0.1, 0.3).
                entity.method_18799(entity.method_18798().method_18805(-1.0, 1.0, -1.0));
                // A player's velocity reaches the client only when marked as modified.
                entity.field_6037 = true;
            }
            return;
        }

        if (Welnevel.CLAIM_MANAGER.isPositionProtected(pos)) {
            ci.cancel();
            entity.method_18799(entity.method_18798().method_18805(-1.0, 1.0, -1.0));
        }
    }
}
