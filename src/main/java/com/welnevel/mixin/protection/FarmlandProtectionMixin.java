/*
 * Refuses right-click use of farmland in a claim unless the player has INTERACT_BLOCKS there. At
 * the head of interactBlock it reads the clicked block and leaves every non-farmland block to the
 * other hooks. It then applies the ClaimProtectionUtil gate and asks the claim manager. A denial
 * sends a red warning and sets the call's result, so vanilla handling is skipped.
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
import net.minecraft.class_2344;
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
public class FarmlandProtectionMixin {
    
    @Shadow
    public class_3222 field_14008;

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockUse(
        class_3222 player, class_1937 world, class_1799 stack, 
        class_1268 hand, class_3965 hitResult,
        CallbackInfoReturnable<class_1269> cir
    ) {
        // Here the block type test comes before the gate, the reverse of CropProtectionMixin; both
        // orders give the same decision, because each test only returns early.
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        
        // Only handle farmland blocks
        if (!(block instanceof class_2344)) {
            return;
        }

        // Skip where protection doesn't apply
        if (!ClaimProtectionUtil.shouldCheckProtection(world, pos)) {
            return;
        }

        if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
            player.method_7353(
                class_2561.method_43470("⚠ You cannot interact with farmland in this claim!")
                    .method_27692(class_124.field_1061),
                true
            );
            // Holding a block item does not bypass this hook, unlike BlockUseMixin, which stops
            // checking once a placement is allowed.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
