/*
 * Claim anchor block. Its block state carries an upgrade level from 0 to 2 and an active flag, and
 * its block entity stores the owner and the last interacting player. When a server player places
 * it, ownership is recorded and a claim is created in Welnevel.CLAIM_MANAGER. Breaking it checks
 * ownership or the bypass permission level before removing the claim. Any replacement by a
 * different block also removes the claim at that position. Using the block opens the entity's
 * screen, and ticking on the server is delegated to the block entity.
 */
package com.welnevel.block;

import com.welnevel.Welnevel;
import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.welnevel.block.entity.ModBlockEntities;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.util.ClaimLogger;

import net.minecraft.class_124;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public class ClaimAnchorBlock extends class_2237 {
    /**
     * Measured in block units, the box is inset 2/16 (0.125) on each horizontal side and rises
     * from 0 to 14/16 (0.875) of the height.
     */
    private static final class_265 SHAPE = class_259.method_1081(0.125, 0, 0.125, 0.875, 0.875, 0.875);
    /**
     * updateUpgradeLevel writes into this property, so callers must keep newLevel within 0–2.
     */
    public static final class_2758 UPGRADE_LEVEL = class_2758.method_11867("upgrade_level", 0, 2); // 0-2 are upgrade levels
    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    public ClaimAnchorBlock(class_4970.class_2251 settings) {
        super(settings);
        // New anchors start at level 0 and active. Because ModBlocks ties light to ACTIVE, a
        // freshly placed anchor emits light level 15.
        method_9590(method_9595().method_11664()
            .method_11657(UPGRADE_LEVEL, 0)
            .method_11657(ACTIVE, true));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Both properties must be added here, or the default state above and later updates could
        // not set them.
        builder.method_11667(UPGRADE_LEVEL)
               .method_11667(ACTIVE);
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return SHAPE;
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ClaimAnchorBlockEntity(pos, state);
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // All logic runs on the server. The client, and any case that matches neither branch,
        // falls through to the final return.
        if (!world.field_9236) {
            ClaimAnchorBlockEntity blockEntity = (ClaimAnchorBlockEntity) world.method_8321(pos);
            if (blockEntity == null) return class_1269.field_21466;

            // If this claim has an owner and the player is the owner, let them manage permissions
            if (blockEntity.getOwner() != null && blockEntity.getOwner().equals(player.method_5667())) {
                // The last interacting player is recorded before the screen opens, in both
                // branches.
                blockEntity.setLastInteracted(player);
                player.method_17355(blockEntity);
                return class_1269.field_5812;
            }

            // Allow non-owners to open the screen if essence system is enabled or they can bypass claims
            if (ClaimConfig.getInstance().isEssenceSystemEnabled() || 
                player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
                blockEntity.setLastInteracted(player);
                player.method_17355(blockEntity);
                return class_1269.field_5812;
            }
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // This branch runs only when the block type changes, meaning the anchor is broken or
        // replaced. State-only changes such as toggling ACTIVE go to the else-branch.
        if (!state.method_27852(newState.method_26204())) {
            Welnevel.CLAIM_MANAGER.removeClaim(pos);
            
            // Handle block entity removal
            if (world.method_8321(pos) instanceof ClaimAnchorBlockEntity blockEntity) {
                // The block entity is handed to class_1264.method_5451 and neighbours are notified
                // before the entity itself is removed.
                class_1264.method_5451(world, pos, blockEntity);
                world.method_8455(pos, this);
            }
            
            if (!state.method_31709() || state.method_26204() != newState.method_26204()) {
                world.method_8544(pos);
            }
        } else if (state.method_11654(ACTIVE) != newState.method_11654(ACTIVE)) {
            // Spawn particles when activation state changes
            if (!newState.method_11654(ACTIVE)) {
                if (world instanceof class_3218) {
                    ((class_3218)world).method_14199(class_2398.field_11251, 
                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 
                        10, 0.2, 0.2, 0.2, 0.02);
                }
            } else {
                if (world instanceof class_3218) {
                    ((class_3218)world).method_14199(class_2398.field_17741, 
                        pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, 
                        10, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        // Ownership and claim creation happen only on the server and only when the placer is a
        // server player. Other placers leave the entity without an owner and create no claim.
        if (!world.field_9236 && placer instanceof class_3222 player) {
            // Set owner and last interacted on block entity
            if (world.method_8321(pos) instanceof ClaimAnchorBlockEntity blockEntity) {
                // The owner is written to the entity before createClaim runs. Its result is not
                // checked here, so the entity keeps the owner even if no claim is created.
                blockEntity.setOwner(player.method_5667());
                blockEntity.method_5431();
                blockEntity.setLastInteracted(player);
            }
            Welnevel.CLAIM_MANAGER.createClaim(player, pos, world);
        }
    }

    // Break
    @Override
    public void method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // On the client, and for players that are not server players, nothing here runs, including
        // the super call.
        if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
            Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(pos);
            // The ownership check applies only when the claim found here is anchored exactly at
            // this position and is active. Otherwise the method goes straight to the drop.
            if (claim != null && claim.getAnchor().equals(pos) && claim.isActive()) {
                // Check if the player is the owner or has admin permissions
                if (!claim.getOwner().equals(player.method_5667()) && 
                    !serverPlayer.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
                    player.method_7353(class_2561.method_43471("message.welnevel.not_your_claim")
                        .method_27692(class_124.field_1061), true);
                    // Returning here skips the manual drop and the super call for players who are
                    // neither the owner nor able to bypass.
                    return;
                }
                ClaimLogger.logClaimRemoval(claim, "anchor broken by " + player.method_5477().getString());
                Welnevel.CLAIM_MANAGER.removeClaim(pos);
                player.method_7353(class_2561.method_43471("message.welnevel.claim_removed")
                    .method_27692(class_124.field_1060), true);
            }
            // Outside creative mode one anchor item is spawned at the block centre, since this
            // method adds the drop itself.
            if (!player.method_7337()) {
                // Drop the anchor item manually outside creative mode
                class_1799 stack = new class_1799(ModBlocks.CLAIM_ANCHOR_BLOCK);
                class_1542 itemEntity = new class_1542(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, stack);
                world.method_8649(itemEntity);
            }
            super.method_9576(world, pos, state, player);
        }
    }

    
    /**
     * The current state is read and written back with only UPGRADE_LEVEL changed, so ACTIVE is
     * kept.
     */
    public void updateUpgradeLevel(class_1937 world, class_2338 pos, int newLevel) {
        class_2680 state = world.method_8320(pos);
        world.method_8501(pos, state.method_11657(UPGRADE_LEVEL, newLevel));
    }

    public void updateActiveState(class_1937 world, class_2338 pos, boolean active) {
        class_2680 state = world.method_8320(pos);
        // Writing only on a real change avoids a redundant state update and the matching
        // activation particles in method_9536.
        if (state.method_11654(ACTIVE) != active) {
            world.method_8501(pos, state.method_11657(ACTIVE, active));
        }
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Only the server gets a ticker, and only for the anchor's own block entity type; the
        // client receives null.
        return world.field_9236 ? null : method_31618(type, ModBlockEntities.CLAIM_ANCHOR_BLOCK_ENTITY, 
            (world1, pos, state1, be) -> be.tick(world1, pos, state1));
    }
}
