/*
 * Registers the claim anchor block and its block item, both under the path "claim_anchor", and
 * sets the block's render layer on the client. registerModBlocks must run before
 * registerClientRenderLayer and before any code reads CLAIM_ANCHOR_BLOCK, which is null until
 * then.
 */
package com.welnevel.block;

import com.welnevel.Welnevel;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1747;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlocks {
    public static class_2248 CLAIM_ANCHOR_BLOCK;

    public static void registerModBlocks() {
        // Settings are copied from class_2246.field_10085 and made non-opaque. Light is 15 while
        // ACTIVE is true and 0 otherwise.
        CLAIM_ANCHOR_BLOCK = class_2378.method_10230(
            class_7923.field_41175, 
            new class_2960("welnevel", "claim_anchor"), 
            new ClaimAnchorBlock(FabricBlockSettings.copyOf(class_2246.field_10085).nonOpaque().luminance(state -> state.method_11654(ClaimAnchorBlock.ACTIVE) ? 15 : 0))
        );
        // The item stacks to at most 1. Welnevel.id resolves to the same "welnevel" namespace as
        // the literal used for the block.
        class_2378.method_10230(
            class_7923.field_41178, 
            Welnevel.id("claim_anchor"),
                new class_1747(CLAIM_ANCHOR_BLOCK, new FabricItemSettings().maxCount(1))
        );
    }
    public static void registerClientRenderLayer() {
        BlockRenderLayerMap.INSTANCE.putBlock(CLAIM_ANCHOR_BLOCK, class_1921.method_23581());
    }
}
