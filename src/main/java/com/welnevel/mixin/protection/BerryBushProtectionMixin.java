/*
 * Stops server players from using berry bushes in claims where they lack INTERACT_BLOCKS. At the
 * head of interactBlock it reads the block at the hit position and ignores every other block type.
 * It then applies the ClaimProtectionUtil gate before asking the claim manager. A denial sends a
 * red warning and ends the call with a fixed result. BlockUseMixin and several other mixins inject
 * into the same method, so this is one of several checks that run on each click.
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
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3830;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BerryBushProtectionMixin {
    
    @Shadow
    public class_3222 field_14008;

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockUse(
        class_3222 player, class_1937 world, class_1799 stack, 
        class_1268 hand, class_3965 hitResult,
        CallbackInfoReturnable<class_1269> cir
    ) {
        // The hit block itself, not the cell beside the clicked face, is the bush being used.
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        
        // Check for berry bushes specifically
        if (!(block instanceof class_3830)) {
            return;
        }

        // The block type test comes first, so the protection gate is consulted only for bushes.
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            return;
        }
        
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
            player.method_7353(
                class_2561.method_43470("⚠ You cannot harvest berries in this claim!")
                    .method_27692(class_124.field_1061),
                true
            );
            // The return value ends interactBlock here, so vanilla handling of this click does not
            // run.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
