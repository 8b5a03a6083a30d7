/*
 * An item whose tooltip shows how long one item keeps a claim supplied, computed from the current
 * ClaimConfig each time the tooltip is built.
 */
package com.welnevel.item;

import com.welnevel.config.ClaimConfig;
import com.welnevel.util.DurationFormatter;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class ClaimEssenceItem extends class_1792 {

    public ClaimEssenceItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
        ClaimConfig config = ClaimConfig.getInstance();
        int essenceAmount = config.getEssencePerItem();
        double consumptionAmount = config.getEssenceConsumptionAmount();
        int ticksPerInterval = config.getEssenceConsumptionInterval();

        // Example: 100 essence per item, 2.0 consumed per interval and 20 ticks per interval give
        // 50 intervals, so 1000 ticks are formatted; if consumption is 0, the double division
        // yields Infinity.
        double intervalsProvided = essenceAmount / consumptionAmount;
        double ticksProvided = intervalsProvided * ticksPerInterval;
        tooltip.add(class_2561.method_43471("item.welnevel.claim_essence.tooltip")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43469("item.welnevel.claim_essence.tooltip.duration", DurationFormatter.formatTickDuration(ticksProvided))
            .method_27692(class_124.field_1078));
    }
}
