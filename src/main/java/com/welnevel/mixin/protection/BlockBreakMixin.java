/*
 * Vetoes block breaking by the handler's own player when the claim at the target denies
 * BREAK_BLOCKS. It hooks the head of tryBreakBlock and uses the shadowed player field for the
 * world, the permission check and the message. On denial it returns false instead of running the
 * break.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3225;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BlockBreakMixin {

    @Shadow
    public class_3222 field_14008;

    @Inject(method = "tryBreakBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockBreak(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        // The shadowed player field supplies the world, because tryBreakBlock receives only the
        // position.
        if (field_14008.method_37908().field_9236) {
            return;
        }

        if (!ClaimProtectionUtil.shouldCheckProtection(field_14008.method_37908(), pos)) {
            return;
        }

        if (!Welnevel.CLAIM_MANAGER.canInteract(field_14008, pos, ClaimPermission.BREAK_BLOCKS)) {
            field_14008.method_7353(
                class_2561.method_43470("You cannot break blocks in this claim!").method_27692(class_124.field_1061),
                true
            );
            // The caller receives false as a failed break, and the vanilla break logic is skipped.
            cir.setReturnValue(false);
        }
    }
}
