/*
 * Registers the claim anchor block entity type, built from the ClaimAnchorBlockEntity constructor
 * and the claim anchor block, and keeps it in a static field.
 */
package com.welnevel.block.entity;

import com.welnevel.block.ModBlocks;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    /**
     * Null until registerBlockEntities runs; the anchor entity's constructor reads it, so
     * registration must come first.
     */
    public static class_2591<ClaimAnchorBlockEntity> CLAIM_ANCHOR_BLOCK_ENTITY;

    public static void registerBlockEntities() {
        CLAIM_ANCHOR_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            new class_2960("welnevel", "claim_anchor_block_entity"),
            FabricBlockEntityTypeBuilder.create(
                ClaimAnchorBlockEntity::new,
                ModBlocks.CLAIM_ANCHOR_BLOCK
            ).build()
        );
    }
}
