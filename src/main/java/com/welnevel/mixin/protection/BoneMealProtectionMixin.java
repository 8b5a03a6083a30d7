/*
 * Blocks bone meal use on claimed blocks unless the player holds USE_ITEMS there. It hooks the
 * head of interactBlock and returns at once when the held stack is not bone meal. It then runs the
 * ClaimProtectionUtil gate on the clicked block and the claim manager check. A denial sends a red
 * warning and ends the call.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1752;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BoneMealProtectionMixin {
    
    @Shadow
    public class_3222 field_14008;

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockUse(
        class_3222 player, 
        class_1937 world, 
        class_1799 stack, 
        class_1268 hand, 
        class_3965 hitResult,
        CallbackInfoReturnable<class_1269> cir
    ) {
        // Only check bone meal usage
        if (!(stack.method_7909() instanceof class_1752)) {
            return;
        }

        // Bone meal acts on the clicked block, not on the neighbouring cell, so the clicked block
        // is the position checked.
        class_2338 pos = hitResult.method_17777();
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            return;
        }

        // The check uses USE_ITEMS, not the block permissions that the other interactBlock hooks
        // ask for.
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.USE_ITEMS)) {
            player.method_7353(
                class_2561.method_43470("⚠ You cannot use bone meal in this claim!")
                    .method_27692(class_124.field_1061),
                true
            );
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
