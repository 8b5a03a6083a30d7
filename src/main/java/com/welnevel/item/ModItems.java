/*
 * Creates the mod's items, registers each in the class_7923.field_41178 registry and stores the
 * registered return value back into its public field. The upgrade and contract fields hold
 * unregistered instances from class load until registerModItems() replaces them. CLAIM_MONOCLE and
 * CLAIM_ESSENCE stay null until that method runs, so it must be called before they are read.
 */
package com.welnevel.item;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItems {
    public static class_1792 CLAIM_MONOCLE;
    /**
     * Stack size is capped at one, as it is for the monocle and the contract; essence keeps the
     * default.
     */
    public static class_1792 CLAIM_UPGRADE_TIER1 = new ClaimUpgradeItem(new FabricItemSettings().maxCount(1), Claim.Tier.TIER_1);
    public static class_1792 CLAIM_UPGRADE_TIER2 = new ClaimUpgradeItem(new FabricItemSettings().maxCount(1), Claim.Tier.TIER_2);
    public static class_1792 CLAIM_ESSENCE;
    public static class_1792 CLAIM_CONTRACT = new ClaimContract(new FabricItemSettings().maxCount(1));
    public static void registerModItems() {
        // Uses a literal namespace instead of Welnevel.id, unlike the other items.
        CLAIM_MONOCLE = class_2378.method_10230(class_7923.field_41178, new class_2960("welnevel", "claim_monocle"), new ClaimMonocleItem(new FabricItemSettings().maxCount(1)));

        CLAIM_UPGRADE_TIER1 = class_2378.method_10230(class_7923.field_41178, Welnevel.id("claim_upgrade_tier1"), CLAIM_UPGRADE_TIER1);

        CLAIM_UPGRADE_TIER2 = class_2378.method_10230(class_7923.field_41178, Welnevel.id("claim_upgrade_tier2"), CLAIM_UPGRADE_TIER2);
        // Register the Claim Essence item
        CLAIM_ESSENCE = class_2378.method_10230(class_7923.field_41178, Welnevel.id("claim_essence"),
                new ClaimEssenceItem(new FabricItemSettings()));

        CLAIM_CONTRACT = class_2378.method_10230(class_7923.field_41178,Welnevel.id("claim_contract"),CLAIM_CONTRACT);
    }
}
