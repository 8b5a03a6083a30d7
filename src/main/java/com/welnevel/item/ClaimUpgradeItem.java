/*
 * An upgrade item bound to one claim tier at construction; its tooltip adds the claim size that
 * ClaimConfig gives for that tier, read fresh each time.
 */
package com.welnevel.item;

import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class ClaimUpgradeItem extends class_1792 {
    private final Claim.Tier targetTier;

    public ClaimUpgradeItem(class_1792.class_1793 settings, Claim.Tier targetTier) {
        super(settings);
        this.targetTier = targetTier;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // Keeps whatever lines the base item class adds before appending the size line.
        super.method_7851(stack, world, tooltip, context);

        // Display the corresponding claim size from the config
        int size = ClaimConfig.getInstance().getTierClaimSize(targetTier);
        tooltip.add(class_2561.method_43469("item.welnevel.claim_upgrade_tier", size)
            .method_27692(class_124.field_1080));
    }

}
