/*
 * Checks block-item placement against PLACE_BLOCKS before interactBlock runs. The target is the
 * block next to the clicked face, and only block items are examined once the ClaimProtectionUtil
 * gate passes. MultiBlockUtil supplies the positions the placement would cover. Redstone
 * components are first checked at the primary position with their own message from RedstoneUtil,
 * and then each affected position must pass. The first denial sends a message and ends the call;
 * non-block items pass through untouched.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.MultiBlockUtil;
import com.welnevel.util.RedstoneUtil;

import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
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
public class BlockPlacementMixin {

    @Shadow
    public class_3222 field_14008;

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockPlace(
            class_3222 player,
            class_1937 world,
            class_1799 stack,
            class_1268 hand,
            class_3965 hitResult,
            CallbackInfoReturnable<class_1269> cir) {
        if (world.field_9236) {
            return;
        }

        // Offsetting the hit block one step toward the clicked face gives the cell a new block
        // would occupy; for example, clicking the top of (4, 64, 9) targets (4, 65, 9).
        class_2338 placePos = hitResult.method_17777().method_10093(hitResult.method_17780());

        // Skip where protection doesn't apply
        if (!ClaimProtectionUtil.shouldCheckProtection(world, placePos)) {
            return;
        }

        if (stack.method_7909() instanceof class_1747) {
            // The placement context is built from the same hit, so MultiBlockUtil works from
            // exactly what this click would place.
            class_1750 context = new class_1750(player, hand, stack, hitResult);
            Set<class_2338> affectedPositions = MultiBlockUtil.getAffectedPositions(context);

            class_2248 block = ((class_1747) stack.method_7909()).method_7711();
            if (RedstoneUtil.isRedstoneComponent(block)) {
                // The redstone check looks only at placePos; when it passes, the loop below still
                // covers every affected position.
                if (!Welnevel.CLAIM_MANAGER.canInteract(player, placePos, ClaimPermission.PLACE_BLOCKS)) {
                    player.method_7353(
                            class_2561.method_43470(RedstoneUtil.getRedstoneMessage(block)).method_27692(class_124.field_1061),
                            true);
                    cir.setReturnValue(class_1269.field_5814);
                    return;
                }
            }

            // One denied position refuses the whole placement, even if every other covered
            // position would be allowed.
            for (class_2338 pos : affectedPositions) {
                if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.PLACE_BLOCKS)) {
                    player.method_7353(
                            class_2561.method_43470("You cannot place blocks in this claim!")
                                    .method_27692(class_124.field_1061),
                            true);
                    cir.setReturnValue(class_1269.field_5814);
                    return;
                }
            }
        }
    }
}
