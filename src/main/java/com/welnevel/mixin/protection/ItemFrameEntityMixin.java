/*
 * Stops an item frame's interact method at its start when a class_3222 player lacks
 * INTERACT_ENTITIES at the frame's block position. The check runs only after the world flag test
 * lets it through and ClaimProtectionUtil.shouldCheckProtection approves that world and position.
 * Players of any other type pass through untouched.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1533;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1533.class)
public class ItemFrameEntityMixin {
    
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // Returning here leaves the vanilla interaction untouched, so the claim lookup and the
        // warning run only when this world flag is false.
        if (player.method_37908().field_9236) return;
        
        class_1297 entity = (class_1297)(Object)this;
        class_2338 entityPos = entity.method_24515();
        
        if (!ClaimProtectionUtil.shouldCheckProtection(player.method_37908(), entityPos)) {
            return;
        }
        
        // Check if player can interact with item frames
        if (player instanceof class_3222) {
            class_3222 serverPlayer = (class_3222)player;
            if (!Welnevel.CLAIM_MANAGER.canInteract(serverPlayer, entityPos, ClaimPermission.INTERACT_ENTITIES)) {
                serverPlayer.method_7353(class_2561.method_43470("⚠ You cannot interact with item frames in this claim!")
                    .method_27692(class_124.field_1061), true);
                // Setting a return value in a HEAD injection cancels the original method, so the
                // frame's own interaction never runs. The warning is sent just before that.
                cir.setReturnValue(class_1269.field_5814);
            }
        }
    }
}
