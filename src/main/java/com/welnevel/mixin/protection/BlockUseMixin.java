/*
 * Gates right-click use of blocks by server players, choosing the permission and the message by
 * what the clicked block is. Containers, recognised by their block entity or block class, need
 * INTERACT_BLOCKS at the clicked position, and hoppers also need it at the block they face.
 * Holding a block item then needs PLACE_BLOCKS at the neighbouring cell. An allowed placement ends
 * the check unless the clicked block is one of the click-activated kinds. Remaining clicks,
 * redstone components included, need INTERACT_BLOCKS, and every denial sends a red message and
 * ends interactBlock.
 */
package com.welnevel.mixin.protection;

import com.welnevel.Welnevel;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.util.ClaimProtectionUtil;
import com.welnevel.util.RedstoneUtil;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2315;
import net.minecraft.class_2323;
import net.minecraft.class_2325;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_2377;
import net.minecraft.class_2480;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2614;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3954;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public class BlockUseMixin {
    
    @Shadow
    public class_3222 field_14008;

    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true)
    private void onBlockUse(
        class_3222 player, class_1937 world, class_1799 stack, 
        class_1268 hand, class_3965 hitResult,
        CallbackInfoReturnable<class_1269> cir
    ) {
        if (world.field_9236) return;

        // Skip where protection doesn't apply
        if (!ClaimProtectionUtil.shouldCheckProtection(world, hitResult.method_17777())) {
            return;
        }
        
        class_2338 pos = hitResult.method_17777();
        class_2680 state = world.method_8320(pos);
        class_2248 block = state.method_26204();
        // The block entity may be null; isContainer tests for that before its instanceof checks.
        class_2586 blockEntity = world.method_8321(pos);
        boolean isHoldingBlockItem = stack.method_7909() instanceof class_1747;
        // placePos is the clicked block stepped one face outward, the cell a held block item would
        // fill.
        class_2338 placePos = hitResult.method_17777().method_10093(hitResult.method_17780());

        // Check container interactions first
        if (isContainer(block, blockEntity)) {
            // Containers are checked before the held item, so clicking a chest while holding a
            // block still needs INTERACT_BLOCKS on the chest.
            if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
                player.method_7353(
                    class_2561.method_43470(getContainerMessage(block, blockEntity))
                        .method_27692(class_124.field_1061),
                    true
                );
                cir.setReturnValue(class_1269.field_5814);
                return;
            }

            // Special handling for hoppers
            if (block instanceof class_2377) {
                // The hopper's facing property gives its output side; for example, a hopper at (0,
                // 64, 0) facing east outputs into (1, 64, 0), which must also allow interaction.
                class_2350 facing = state.method_11654(class_2377.field_11129);
                class_2338 targetPos = pos.method_10093(facing);
                if (!Welnevel.CLAIM_MANAGER.canInteract(player, targetPos, ClaimPermission.INTERACT_BLOCKS)) {
                    player.method_7353(
                        class_2561.method_43470("You cannot point hoppers into protected claims!")
                            .method_27692(class_124.field_1061),
                        true
                    );
                    cir.setReturnValue(class_1269.field_5814);
                    return;
                }
            }
            // A container that passes both checks ends here, skipping the placement and generic
            // checks.
            return;
        }

        // If not a container and trying to place blocks, check for basic block placement permission
        if (isHoldingBlockItem) {
            // Placement is judged at placePos with PLACE_BLOCKS, not at the clicked block with
            // INTERACT_BLOCKS.
            if (!Welnevel.CLAIM_MANAGER.canInteract(player, placePos, ClaimPermission.PLACE_BLOCKS)) {
                player.method_7353(
                    class_2561.method_43470("You cannot place blocks in this claim!")
                        .method_27692(class_124.field_1061),
                    true
                );
                cir.setReturnValue(class_1269.field_5814);
                return;
            }
            // Allowed placements skip the interaction checks below, except on levers, buttons and
            // doors, which act on the click before anything is placed.
            if (block != class_2246.field_10363 && !block.toString().contains("button")
                && !(block instanceof class_2323) && !(block instanceof class_2533)) return;
        }

        // Check interaction blocks separately from building blocks
        if (RedstoneUtil.isRedstoneComponent(block)) {
            // Redstone components get a message specific to the component from RedstoneUtil. The
            // permission is the same INTERACT_BLOCKS, so an allowed component falls through to the
            // identical generic check below.
            if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
                player.method_7353(
                    class_2561.method_43470(RedstoneUtil.getRedstoneMessage(block))
                        .method_27692(class_124.field_1061),
                    true
                );
                cir.setReturnValue(class_1269.field_5814);
                return;
            }
        }

        // Other interactable blocks (levers, buttons, etc)
        if (!Welnevel.CLAIM_MANAGER.canInteract(player, pos, ClaimPermission.INTERACT_BLOCKS)) {
            // Every block not handled above needs INTERACT_BLOCKS, so even an empty-hand click on
            // a plain block is refused where that permission is missing.
            player.method_7353(
                class_2561.method_43470(getBlockUseMessage(state, blockEntity))
                    .method_27692(class_124.field_1061),
                true
            );
            cir.setReturnValue(class_1269.field_5814);
            return;
        }
    }

    /**
     * An inventory or hopper-type block entity counts first; otherwise the block class list
     * decides, which also covers blocks whose entity is absent.
     */
    private boolean isContainer(class_2248 block, class_2586 blockEntity) {
        if (blockEntity != null && (blockEntity instanceof class_1263 || blockEntity instanceof class_2614)) {
            return true;
        }

        return block instanceof class_3954 ||
               block instanceof class_2281 ||
               block instanceof class_2480 ||
               block instanceof class_2377 ||
               block instanceof class_2315 ||
               block instanceof class_2363;
    }

    /**
     * Picks a noun by testing block classes in order and falls back to "container". Droppers share
     * the dispenser branch and are told apart by the inner test.
     */
    private String getContainerMessage(class_2248 block, class_2586 blockEntity) {
        String containerType = "container";
        if (block instanceof class_2377) containerType = "hopper";
        else if (block instanceof class_2315) containerType = block instanceof class_2325 ? "dropper" : "dispenser";
        else if (block instanceof class_2363) containerType = "furnace";
        else if (block instanceof class_2281) containerType = "chest";
        else if (block instanceof class_2480) containerType = "shulker box";
        
        // For example, a chest block yields "You cannot access this chest in this claim!".
        return String.format("You cannot access this %s in this claim!", containerType);
    }

    /**
     * Only the two door classes tested here get the door text; every other block, levers and
     * buttons included, gets the generic message.
     */
    private String getBlockUseMessage(class_2680 state, class_2586 blockEntity) {
        class_2248 block = state.method_26204();
        if (block instanceof class_2323 || block instanceof class_2533) {
            return "You cannot use doors in this claim!";
        }
        return "You cannot interact with blocks in this claim!";
    }
}
