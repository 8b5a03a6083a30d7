/*
 * Refuses a server player's interaction with a boat when the player lacks INTERACT_ENTITIES at the
 * boat's block position. The first early exit combines the world flag and the player type, so
 * other player types never reach the claim code. After that, shouldCheckProtection gates the
 * permission check in the same way as in the item frame mixin.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1690.class)
public class NonLivingEntityInteractionMixin {
    
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        class_1297 entity = (class_1297)(Object)this;
        
        if (entity.method_37908().field_9236 || !(player instanceof class_3222)) return;
        
        class_3222 serverPlayer = (class_3222)player;
        class_2338 entityPos = entity.method_24515();
        
        if (!ClaimProtectionUtil.shouldCheckProtection(entity.method_37908(), entityPos)) {
            return;
        }
        
        if (!Welnevel.CLAIM_MANAGER.canInteract(serverPlayer, entityPos, ClaimPermission.INTERACT_ENTITIES)) {
            serverPlayer.method_7353(class_2561.method_43470("⚠ You cannot interact with boats in this claim!")
                .method_27692(class_124.field_1061), true);
            // The return value is set at HEAD, which skips the boat's own interact handling
            // entirely once the warning is shown.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
