/*
 * Refuses use of the boat item when the block the player is looking at lies in a claim that denies
 * PLACE_BLOCKS. The hook runs at the head of the item's use method on the server and casts its own
 * ray from the player. It acts only when that ray hits a block. A miss, or a position outside the
 * ClaimProtectionUtil gate, lets vanilla proceed.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1749;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1749.class)
public class BoatPlacementMixin {

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void onBoatPlace(
            class_1937 world,
            class_1657 player,
            class_1268 hand,
            CallbackInfoReturnable<class_1269> cir) {
        if (world.field_9236) {
            return;
        }

        if (player instanceof class_3222 serverPlayer) {
            // The ray reaches 5.0 blocks; a hit of any type other than a block skips every check
            // below.
            class_239 hitResult = player.method_5745(5.0, 1.0F, false);
            if (hitResult.method_17783() == class_239.class_240.field_1332) {
                class_243 pos = hitResult.method_17784();
                // Flooring before the int cast matters for negative coordinates: a hit at x = -0.3
                // floors to -1, whereas a bare cast would give 0 and name the wrong block.
                class_2338 blockPos = new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351),
                        (int) Math.floor(pos.field_1350));
                // The protection gate uses the block looked at, not where the player stands.
                if (!ClaimProtectionUtil.shouldCheckProtection(world, blockPos)) {
                    return;
                }

                if (!Welnevel.CLAIM_MANAGER.canInteract(serverPlayer, blockPos, ClaimPermission.PLACE_BLOCKS)) {
                    serverPlayer.method_7353(
                            class_2561.method_43470("You cannot place boats in this claim!")
                                    .method_27692(class_124.field_1061),
                            true);
                    // Setting the return value ends use before the item's vanilla logic runs.
                    cir.setReturnValue(class_1269.field_5814);
                }
            }
        }
    }
}
