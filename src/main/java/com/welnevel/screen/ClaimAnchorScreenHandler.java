/*
 * Container logic for a claim anchor. It lays out an essence slot when the essence system is on,
 * two upgrade slots and 36 player slots, exposes the essence level and maximum through a two-value
 * property delegate, and moves stacks between the container and player slots in method_7601. The
 * buffer constructor rebuilds the handler from a packet holding the position, an unused double and
 * an optional owner UUID, backed by the local block entity when one is found. The other
 * constructor wraps a given inventory and block entity. Upgrade slots accept items only when a
 * claim exists at the anchor position, and they apply the upgrade to that claim when a stack is
 * set.
 */
package com.welnevel.screen;

import com.welnevel.Welnevel;
import com.welnevel.block.entity.ClaimAnchorBlockEntity;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.item.ModItems;
import com.welnevel.util.EssenceItemHelper;

import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_3913;

public class ClaimAnchorScreenHandler extends class_1703 {

    private final class_1263 inventory;
    private final class_2338 blockPos;
    private final UUID ownerUUID;
    private final ClaimAnchorBlockEntity blockEntity;
    private final class_3913 propertyDelegate;

    /**
     * Property indices; the delegate reports exactly these two values.
     */
    private static final int ESSENCE_LEVEL_ID = 0;
    private static final int MAX_ESSENCE_LEVEL_ID = 1;

    private static final int ESSENCE_SLOT = 0;
    /**
     * These are static finals, so they are evaluated once when the class loads. With the essence
     * system off, the tier slots move to container indices 0 and 1, and a later config change does
     * not move them.
     */
    private static final int TIER1_SLOT_INDEX = ClaimConfig.getInstance().isEssenceSystemEnabled() ? 1 : 0;
    private static final int TIER2_SLOT_INDEX = ClaimConfig.getInstance().isEssenceSystemEnabled() ? 2 : 1;

    public ClaimAnchorScreenHandler(int syncId, class_1661 playerInventory, class_2540 buf) {
        super(ModScreenHandlers.CLAIM_ANCHOR_SCREEN_HANDLER, syncId);

        // Reads must follow the writer's order: position, a double, a presence flag, then the UUID
        // when the flag is true.
        class_2338 pos = buf.method_10811();
        // The sent essence level is skipped; the level is read through the property delegate
        buf.readDouble();
        UUID owner = null;
        // When the flag is false, no UUID follows and the owner stays null.
        if (buf.readBoolean()) {
            owner = buf.method_10790();
        }

        this.blockPos = pos;
        this.ownerUUID = owner;

        // Only when method_8608 is true is the block entity at the position used as the inventory;
        // otherwise a 3-slot inventory stands in, and the block entity stays null.
        if (playerInventory.field_7546.method_37908().method_8608()) {
            this.blockEntity = (ClaimAnchorBlockEntity) playerInventory.field_7546.method_37908().method_8321(pos);
            if (this.blockEntity == null) {
                this.inventory = new class_1277(3);
            } else {
                this.inventory = this.blockEntity;
            }
        } else {
            this.blockEntity = null;
            this.inventory = new class_1277(3);
        }

        // The getter reads live from the block entity and returns 0 when there is none.
        this.propertyDelegate = new class_3913() {
            @Override
            public int method_17390(int index) {
                if (blockEntity != null) {
                    return switch (index) {
                        case ESSENCE_LEVEL_ID -> blockEntity.getEssenceLevel();
                        case MAX_ESSENCE_LEVEL_ID -> blockEntity.getMaxEssenceLevel();
                        default -> 0;
                    };
                }
                return 0;
            }

            @Override
            public void method_17391(int index, int value) {
                // Only the essence level is writable; writes to the maximum are dropped.
                if (blockEntity != null && index == ESSENCE_LEVEL_ID) {
                    blockEntity.setEssenceLevel(value);
                }
            }

            @Override
            public int method_17389() {
                return 2;
            }
        };

        // The two values are registered with the handler through method_17360.
        this.method_17360(propertyDelegate);
        setupSlots(playerInventory);
    }

    public ClaimAnchorScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory, ClaimAnchorBlockEntity blockEntity, class_2338 pos) {
        super(ModScreenHandlers.CLAIM_ANCHOR_SCREEN_HANDLER, syncId);

        // The owner comes from the block entity, so a null block entity means no owner.
        this.inventory = inventory;
        this.blockEntity = blockEntity;
        this.blockPos = pos;
        this.ownerUUID = blockEntity != null ? blockEntity.getOwner() : null;

        if (blockEntity != null) {

            this.propertyDelegate = new class_3913() {
                @Override
                public int method_17390(int index) {
                    return switch (index) {
                        case ESSENCE_LEVEL_ID -> blockEntity.getEssenceLevel();
                        case MAX_ESSENCE_LEVEL_ID -> blockEntity.getMaxEssenceLevel();
                        default -> 0;
                    };
                }

                @Override
                public void method_17391(int index, int value) {
                    switch (index) {
                        case ESSENCE_LEVEL_ID -> blockEntity.setEssenceLevel(value);
                    }
                }
                @Override
                public int method_17389() {
                    return 2;
                }
            };
        } else {
            // Without a block entity, both values read as 0 and writes are ignored.
            this.propertyDelegate = new class_3913() {
                @Override
                public int method_17390(int index) {
                    return 0;
                }

                @Override
                public void method_17391(int index, int value) {
                }

                @Override
                public int method_17389() {
                    return 2;
                }
            };
        }

        this.method_17360(propertyDelegate);

        setupSlots(playerInventory);
    }

    private void setupSlots(class_1661 playerInventory) {
        // The container is checked against a size of 3 even when only the two upgrade slots are
        // added.
        method_17359(inventory, 3);

        // Essence slot (only if essence system is enabled)
        if (ClaimConfig.getInstance().isEssenceSystemEnabled()) {
            // Container slots are added before player slots, so handler indices 0 to 2 match
            // container indices.
            this.method_7621(new EssenceSlot(inventory, ESSENCE_SLOT, 15, 76));
        }

        // Upgrade slots
        this.method_7621(new UpgradeSlot(inventory, TIER1_SLOT_INDEX, 134, 76, false));
        this.method_7621(new UpgradeSlot(inventory, TIER2_SLOT_INDEX, 152, 76, true));

        // Main inventory indices start at 9; for example, row 1, column 2 is index 20 drawn at
        // (44,132).
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 114 + row * 18));
            }
        }

        // Hotbar indices 0 to 8 sit in the bottom row at y=172.
        for (int i = 0; i < 9; ++i) {
            this.method_7621(new class_1735(playerInventory, i, 8 + i * 18, 172));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Access is decided by the backing inventory, which is the block entity or the placeholder
        // inventory.
        return this.inventory.method_5443(player);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1799 itemStack = class_1799.field_8037;
        class_1735 slot = this.field_7761.get(slotIndex);

        if (slot != null && slot.method_7681()) {
            class_1799 slotStack = slot.method_7677();
            // The copy taken before the move is compared with the remainder afterwards to tell
            // whether anything moved.
            itemStack = slotStack.method_7972();

            // Container slots occupy the first 3 handler indices, or 2 when essence is off;
            // everything after them is the player's.
            int containerSlots = ClaimConfig.getInstance().isEssenceSystemEnabled() ? 3 : 2;
            if (slotIndex < containerSlots) {
                // Stacks leave the container into the player range, filled from the end (true).
                if (!this.method_7616(slotStack, containerSlots, this.field_7761.size(), true)) {
                    return class_1799.field_8037;
                }
            } else if (EssenceItemHelper.isValidEssenceItem(slotStack)) {
                if (!this.method_7616(slotStack, 0, 1, false)) {
                    return class_1799.field_8037;
                }
            } else if (slotStack.method_31574(ModItems.CLAIM_UPGRADE_TIER1)) {
                if (!this.method_7616(slotStack, TIER1_SLOT_INDEX, TIER1_SLOT_INDEX + 1, false)) {
                    return class_1799.field_8037;
                }
            } else if (slotStack.method_31574(ModItems.CLAIM_UPGRADE_TIER2)) {
                if (!this.method_7616(slotStack, TIER2_SLOT_INDEX, TIER2_SLOT_INDEX + 1, false)) {
                    return class_1799.field_8037;
                }
            }

            // An emptied slot is set to empty; for UpgradeSlot this goes through its override,
            // which skips the upgrade logic for empty stacks.
            if (slotStack.method_7960()) {
                slot.method_48931(class_1799.field_8037);
            } else {
                slot.method_7668();
            }

            // An unchanged count means nothing moved, so empty is returned.
            if (slotStack.method_7947() == itemStack.method_7947()) {
                return class_1799.field_8037;
            }

            // The source slot is notified with the player and the stack remaining in it.
            slot.method_7667(player, slotStack);
        }

        return itemStack;
    }

    public class_1263 getInventory() {
        return this.inventory;
    }

    public class_2338 getBlockPos() {
        return this.blockPos;
    }

    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    public ClaimAnchorBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    /**
     * Reads go through the delegate, so the level reads 0 when no block entity backs the handler.
     */
    public int getEssenceLevel() {
        return this.propertyDelegate.method_17390(ESSENCE_LEVEL_ID);
    }

    public int getMaxEssenceLevel() {
        return this.propertyDelegate.method_17390(MAX_ESSENCE_LEVEL_ID);
    }

    public void setEssenceLevel(int level) {
        // Negative levels are ignored before reaching the delegate.
        if (level >= 0) {
            this.propertyDelegate.method_17391(ESSENCE_LEVEL_ID, level);
        }
    }

    /**
     * Holds a single upgrade item and ties insertion to the claim at the anchor position.
     */
    private class UpgradeSlot extends class_1735 {
        private final boolean isTier2;

        public UpgradeSlot(class_1263 inventory, int index, int x, int y, boolean isTier2) {
            super(inventory, index, x, y);
            this.isTier2 = isTier2;
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            if (stack == null) {
                return false;
            }

            // Without a claim at the anchor position, no item is accepted.
            Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(blockPos);
            if (claim == null) {
                return false;
            }

            // Tier 2 is accepted only after the claim already has tier 1; the tier-1 slot accepts
            // its item whatever the claim's state.
            if (isTier2) {
                if (claim.hasTier1Upgrade()) {
                    return stack.method_31574(ModItems.CLAIM_UPGRADE_TIER2);
                }
                return false;
            } else {
                return stack.method_31574(ModItems.CLAIM_UPGRADE_TIER1);
            }
        }

        @Override
        public boolean method_7674(class_1657 playerEntity) {
            // Returns false for any player.
            return false;
        }

        @Override
        public int method_7675() {
            // Limits the slot to one item.
            return 1;
        }

        @Override
        public void method_48931(class_1799 stack) {
            if (!stack.method_7960()) {
                // The passed stack itself is trimmed to a count of 1 before it is stored.
                stack.method_7939(1);

                if (blockEntity != null) {
                    class_1937 world = blockEntity.method_10997();
                    Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(blockPos);

                    if (claim != null) {
                        // Tier 1 is applied only if the claim lacks it, so setting the same item
                        // again does not reapply it.
                        if (!isTier2 && stack.method_31574(ModItems.CLAIM_UPGRADE_TIER1) && !claim.hasTier1Upgrade()) {
                            Welnevel.CLAIM_MANAGER.updateClaimUpgrades(blockPos, true, false, world);
                            blockEntity.method_5431();
                        } else if (isTier2 && stack.method_31574(ModItems.CLAIM_UPGRADE_TIER2) && !claim.hasTier2Upgrade() && claim.hasTier1Upgrade()) {
                            Welnevel.CLAIM_MANAGER.updateClaimUpgrades(blockPos, true, true, world);
                            blockEntity.method_5431();
                        }
                    }
                }
            }

            // The stack is stored through the base slot whether or not an upgrade was applied, and
            // the slot is then marked changed.
            super.method_48931(stack);
            method_7668();
        }
    }

    /**
     * Accepts any item EssenceItemHelper validates, up to 64 per stack.
     */
    private class EssenceSlot extends class_1735 {
        public EssenceSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean method_7680(class_1799 stack) {
            return EssenceItemHelper.isValidEssenceItem(stack);
        }

        @Override
        public int method_7675() {
            return 64;
        }
    }
}
