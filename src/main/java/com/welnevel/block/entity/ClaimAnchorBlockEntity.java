package com.welnevel.block.entity;

import com.welnevel.Welnevel;
import com.welnevel.block.ClaimAnchorBlock;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.item.ClaimContract;
import com.welnevel.screen.ClaimAnchorScreenHandler;
import com.welnevel.screen.TransferConfirmationScreenHandler;
import com.welnevel.util.EssenceItemHelper;

import io.netty.buffer.Unpooled;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1262;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class ClaimAnchorBlockEntity extends class_2586 implements ExtendedScreenHandlerFactory, class_1278 {
    /**
     * Holds three stacks, so only indices 0 to 2 are backed; CLAIM_INFO_SLOT and
     * CLAIM_UPGRADE_SLOT at 3 and 4 would be out of range here.
     */
    private final class_2371<class_1799> itemStacks = class_2371.method_10213(3, class_1799.field_8037);
    private double essenceStorage = 0.0;
    private int essenceLevel = 0;
    private UUID ownerUUID;
    private int tickCounter = 0;
    private class_1657 lastInteracted;
    public static final int ESSENCE_SLOT = 0;
    public static final int TIER1_SLOT = 1;
    public static final int TIER2_SLOT = 2;
    public static final int CLAIM_INFO_SLOT = 3;
    public static final int CLAIM_UPGRADE_SLOT = 4;

    // Tier slots shift down by one when the essence system is disabled
    public static final int TIER1_SLOT_INDEX = ClaimConfig.getInstance().isEssenceSystemEnabled() ? 1 : 0;
    /**
     * Read once at class load, so a later config change leaves these indices as they were until
     * restart. With essence off, tier 1 sits at index 0 and tier 2 at index 1.
     */
    public static final int TIER2_SLOT_INDEX = ClaimConfig.getInstance().isEssenceSystemEnabled() ? 2 : 1;

    // With the essence system off, index 0 is the tier-1 slot, so hoppers get no slot at all.
    private static final int[] ESSENCE_SLOTS = ClaimConfig.getInstance().isEssenceSystemEnabled() ? new int[]{ESSENCE_SLOT} : new int[0];

    /** The transfer handler made by the last createMenu call, or null for the anchor screen. */
    @Nullable
    private TransferConfirmationScreenHandler openingTransferHandler;

    public ClaimAnchorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.CLAIM_ANCHOR_BLOCK_ENTITY, pos, state);
    }

    @Override
    public void writeScreenOpeningData(class_3222 player, class_2540 buf) {
        // Field order here is position, essence as double, a presence flag, then the two UUID
        // longs; the client reader must consume them in the same order.
        buf.method_10807(field_11867);
        buf.writeDouble(essenceStorage);
        UUID uuidToWrite = null;
        // While the transfer screen is open, the pending new owner is sent in place of the stored
        // owner.
        // The opening data is written before the player's current handler is set, so the handler
        // that createMenu made for this opening is used.
        if (openingTransferHandler != null) {
            uuidToWrite = openingTransferHandler.getNewOwnerUUID();
        } else {
            uuidToWrite = ownerUUID;
        }
        
        if (uuidToWrite != null) {
            buf.writeBoolean(true);
            buf.writeLong(uuidToWrite.getMostSignificantBits());
            buf.writeLong(uuidToWrite.getLeastSignificantBits());
        } else {
            buf.writeBoolean(false);
        }
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("block.welnevel.claim_anchor");
    }

    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        if (player instanceof class_3222) {
            // The owner of an active claim holding a signed claim contract gets the transfer screen
            Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(field_11867);
            if (optionalClaim.isPresent()) {
                Claim claim = optionalClaim.get();
                // Only the owner of an active claim reaches the transfer path; everyone else,
                // including owners with no contract in hand, gets the normal anchor screen.
                if (claim.getOwner().equals(player.method_5667()) && claim.isActive()) { // Check if it was a owner trying to open the claim anchor
                    class_1799 itemStack = playerInventory.method_7391();
                    if (itemStack.method_7909() instanceof ClaimContract && itemStack.method_7969() != null && !itemStack.method_7969().method_10558("Signature").isEmpty()) {
                        // Player holds a signed claim contract
                        UUID newOwnerUUID = UUID.fromString(itemStack.method_7969().method_10558("Signature"));
                        // The buffer is built and then discarded; the call only runs the
                        // serialization.
                        writeScreenOpeningData((class_3222) player, new class_2540(Unpooled.buffer()));
                        openingTransferHandler = new TransferConfirmationScreenHandler(syncId, newOwnerUUID, player, this);
                        return openingTransferHandler;
                    }
                }
            }
            openingTransferHandler = null;
            return new ClaimAnchorScreenHandler(syncId, playerInventory, this, this, field_11867);
        }
        // Non-server players get no menu.
        return null;
    }

    @Override
    public int method_5439() {
        return 3;
    }

    @Override
    public boolean method_5442() {
        return itemStacks.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return itemStacks.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = itemStacks.get(slot);
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }

        // Asking for at least the whole stack empties the slot and hands back the original stack
        // object rather than a copy.
        if (stack.method_7947() <= amount) {
            itemStacks.set(slot, class_1799.field_8037);
            method_5431();
            return stack;
        } else {
            // Split path: a copy with the requested count goes out, and the remainder stays in the
            // slot. For example, taking 3 from 10 returns 3 and leaves 7.
            class_1799 split = stack.method_7972();
            split.method_7939(amount);
            stack.method_7934(amount);
            method_5431();
            return split;
        }
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = itemStacks.get(slot);
        if (stack.method_7960()) {
            return class_1799.field_8037;
        }
        
        itemStacks.set(slot, class_1799.field_8037);
        method_5431();
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        itemStacks.set(slot, stack);
        // The stack is stored before clamping, so the clamp changes the stored object in place.
        if (stack.method_7947() > method_5444()) {
            stack.method_7939(method_5444());
        }
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Usable only while the player is within 6 blocks of the anchor.
        return field_11867.method_19769(player.method_19538(), 6.0);
    }

    @Override
    public void method_5448() {
        itemStacks.clear();
        method_5431();
    }

    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        // Clearing first keeps slots that are absent from the saved data from holding old stacks.
        itemStacks.clear();
        class_1262.method_5429(nbt, itemStacks);
        this.essenceStorage = nbt.method_10574("essence_storage");
        this.essenceLevel = nbt.method_10550("essence_level");
        // A missing owner key leaves the current ownerUUID untouched rather than nulling it.
        if (nbt.method_10545("owner")) {
            this.ownerUUID = nbt.method_25926("owner");
        }
    }

    @Override
    public void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        class_1262.method_5426(nbt, itemStacks);
        nbt.method_10549("essence_storage", essenceStorage);
        nbt.method_10569("essence_level", essenceLevel);
        if (ownerUUID != null) {
            nbt.method_25927("owner", ownerUUID);
        }
    }
    
    public void setOwner(UUID newOwner) {
        this.ownerUUID = newOwner;
    }
    
    public UUID getOwner() {
        return ownerUUID;
    }

    /**
     * Every inventory change on the server pushes essence and tier state into the claim at this
     * position before marking the entity dirty.
     */
    @Override
    public void method_5431() {
        // Sync with the claim if we have one
        if (field_11863 != null && !field_11863.field_9236) {
            // First, sync essence storage with the claim
            Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(field_11867);
            if (claim != null) {
                // Sync essence storage first to ensure it's up to date
                if (Math.abs(claim.getEssenceStorage() - essenceStorage) > 0.01) {
                    claim.setEssenceStorage(essenceStorage);
                    claim.updateActiveState(); // Force active state update
                }
                // Then force update the active state
                updateActiveState();
            }

            // Then handle tier upgrades
            boolean hasTier1 = !itemStacks.get(TIER1_SLOT_INDEX).method_7960();
            boolean hasTier2 = !itemStacks.get(TIER2_SLOT_INDEX).method_7960();
            
            if (claim != null) {
                // Removing a tier leaves the claim's tier status as it is
                if ((claim.hasTier1Upgrade() != hasTier1 || claim.hasTier2Upgrade() != hasTier2)
                        && !((hasTier1 == false && claim.hasTier1Upgrade()) || (hasTier2 == false && claim.hasTier2Upgrade()))) {
                    // Reached only when a tier was added, or the combination differs without any
                    // tier being removed.
                    Welnevel.CLAIM_MANAGER.updateClaimUpgrades(field_11867, hasTier1, hasTier2, field_11863);
                }
            }
        }
        super.method_5431();
    }
    
    public void updateActiveState() {
        // Update the block's active state based on essence level
        if (field_11863 != null && !field_11863.field_9236) {
            class_2680 currentState = method_11010();
            ClaimConfig config = ClaimConfig.getInstance();
            double consumptionAmount = config.getEssenceConsumptionAmount();
            // Active needs at least one consumption step's worth stored. With an amount of 5, 4.9
            // is inactive and 5 is active.
            boolean isActive = essenceStorage > 0 && essenceStorage >= consumptionAmount;
            
            if (currentState.method_11654(ClaimAnchorBlock.ACTIVE) != isActive) {
                // The block state and particles only change on a transition, so repeated calls
                // while nothing changes are cheap.
                field_11863.method_8501(field_11867, currentState.method_11657(ClaimAnchorBlock.ACTIVE, isActive));
                // Also update the claim's essence storage
                Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(field_11867);
                if (claim != null) {
                    claim.setEssenceStorage(essenceStorage);
                }
                
                // Play particle effect when state changes
                if (field_11863 instanceof class_3218 serverWorld) {
                    serverWorld.method_14199(
                        isActive ? class_2398.field_17741 : class_2398.field_11251,
                        field_11867.method_10263() + 0.5,
                        field_11867.method_10264() + 0.5,
                        field_11867.method_10260() + 0.5,
                        10, 0.25, 0.25, 0.25, 0
                    );
                }
            }
        }
    }
    
    public int getEssenceLevel() {
        return essenceLevel;
    }
    
    public int getMaxEssenceLevel() {
        return ClaimConfig.getInstance().getMaxEssenceStorage();
    }
    
    public void setEssenceLevel(int level) {
        this.essenceLevel = level;
        // Level and storage are kept equal here; any fractional essence is dropped.
        this.essenceStorage = level;
        method_5431();
        // Refresh the block's active state
        if (field_11863 != null && !field_11863.field_9236) {
            updateActiveState();
        }
    }
    
    /**
     * Server-only per-tick work: take in essence items, create a claim on first fill, then drain
     * essence on an interval.
     */
    public void tick(class_1937 world, class_2338 pos, class_2680 state) {
        if (world.field_9236) return;
        
        ClaimConfig config = ClaimConfig.getInstance();
        if (!config.isEssenceSystemEnabled()) {
            return;
        }

        // Handle essence from items
        class_1799 essenceStack = itemStacks.get(ESSENCE_SLOT);
        double spaceLeft = config.getMaxEssenceStorage() - essenceStorage;
        // An item is taken in only if its full value fits. With max 100, storage 95 and 10 per
        // item, it waits in the slot while consumption below goes on.
        if (!essenceStack.method_7960() && EssenceItemHelper.isValidEssenceItem(essenceStack) && spaceLeft >= config.getEssencePerItem()) {
            essenceStack.method_7934(1);
            essenceStorage += config.getEssencePerItem();
            // The level is the truncated storage. For example, 12.7 gives 12.
            essenceLevel = (int) essenceStorage;
            method_5431();
            Claim existingClaim = Welnevel.CLAIM_MANAGER.findClaimAt(pos);

            if (existingClaim == null) {
                // Create a claim for the anchor's owner
                UUID creatorUUID = getOwner();
                if (creatorUUID != null && world instanceof class_3218) {
                    // The cast assumes lastInteracted is a server player or null; a claim is only
                    // created when an owner is set.
                    if (!Welnevel.CLAIM_MANAGER.createClaim(creatorUUID, (class_3222) lastInteracted, pos, world, false)) {
                        // Reset essence and break the claim if creation failed, unless the
                        // claim limit refusal has already broken the anchor
                        essenceStorage = 0;
                        essenceLevel = 0;
                        if (world.method_8320(pos).method_26204() instanceof ClaimAnchorBlock) {
                            Welnevel.CLAIM_MANAGER.breakClaimAnchor(world, pos, (class_3222) lastInteracted);
                        }
                        return;
                    }
                    updateActiveState();
                    method_5431();
                }
            } else {
                // Just update the claim's essence storage
                existingClaim.setEssenceStorage(essenceStorage);
            }
            updateActiveState();
        }

        // Consume essence at the configured interval
        Claim claim = Welnevel.CLAIM_MANAGER.findClaimAt(pos);
        if (claim != null) {
            int interval = config.getEssenceConsumptionInterval();
            // The counter only advances while a claim exists.
            tickCounter++;
            if (tickCounter >= interval) {
                double consumptionAmount = config.getEssenceConsumptionAmount();
                // When storage is short of one step, nothing is drained, but the counter still
                // resets and the active state is re-evaluated, which normally turns the anchor
                // inactive.
                if (essenceStorage >= consumptionAmount) {
                    essenceStorage -= consumptionAmount;
                    essenceLevel = (int) essenceStorage; // Update essence level for UI
                    claim.setEssenceStorage(essenceStorage); // Sync with claim
                    method_5431(); // Save changes
                    syncEssenceLevel(world, pos); // Force UI sync
                }
                tickCounter = 0;
                updateActiveState(); // Update block state
            }
        }
    }
    
    public void setLastInteracted(class_1657 player) {
        this.lastInteracted = player;
    }
    
    public class_1657 getLastInteracted() {
        return this.lastInteracted;
    }

    @Override
    public int[] method_5494(class_2350 side) {
        // Only expose the essence slot for input
        return ESSENCE_SLOTS;
    }

    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 dir) {
        if (slot == ESSENCE_SLOT) {
            return EssenceItemHelper.isValidEssenceItem(stack);
        }
        return false;
    }

    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        // No extraction allowed
        return false;
    }
    
    private void syncEssenceLevel(class_1937 world, class_2338 pos) {
        // Update block state
        world.method_8413(pos, method_11010(), method_11010(), 3);
        
        if (world instanceof class_3218 serverWorld) {
            // Update any open screen of this anchor
            serverWorld.method_8503().execute(() -> {
                for (class_3222 player : serverWorld.method_18456()) {
                    class_1703 screenHandler = player.field_7512;
                    if (screenHandler instanceof ClaimAnchorScreenHandler handler) {
                        // Identity check, so only screens opened on this exact anchor are updated.
                        if (handler.getBlockEntity() == this) {
                            handler.setEssenceLevel(essenceLevel);
                        }
                    }
                }
            });
        }
    }
    
}
