/*
 * Intercepts class_3225's interactBlock before any of its logic runs. When the targeted block is a
 * class_2513 and the player lacks INTERACT_BLOCKS at that position, the use is refused. Every
 * other block type, and every position that shouldCheckProtection rejects, goes on to the normal
 * handler. A refusal shows the plant-stem warning and returns class_1269.field_5814 as the result.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2513;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class StemProtectionMixin {
    @Shadow public class_3222 field_14008;

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockUse(
        class_3222 player,
        class_1937 world,
        class_1799 stack,
        class_1268 hand,
        class_3965 hitResult,
        CallbackInfoReturnable<class_1269> cir
    ) {
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();

        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            return;
        }

        // No world-side test appears here. The stem type test and the permission check are the
        // only conditions for cancelling.
        if (block instanceof class_2513) {
            if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
                player.method_7353(class_2561.method_43470("⚠ You cannot interact with plant stems in this claim!")
                    .method_27692(class_124.field_1061), true);
                cir.setReturnValue(class_1269.field_5814);
            }
        }
    }
}
