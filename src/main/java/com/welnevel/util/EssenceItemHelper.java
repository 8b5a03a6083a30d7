/*
 * Decides whether an item stack counts as claim essence by comparing it with the item id set in
 * ClaimConfig, resolved through the item registry.
 */
package com.welnevel.util;

import com.welnevel.config.ClaimConfig;
import com.welnevel.item.ModItems;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class EssenceItemHelper {
    public static boolean isValidEssenceItem(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }

        ClaimConfig config = ClaimConfig.getInstance();
        String configuredEssenceId = config.getEssenceItemId();
        
        // The default id is matched against the mod's own item first, and if that fails the
        // registry lookup below still runs.
        if (configuredEssenceId.equals("welnevel:claim_essence")) {
            // If we're using the default essence, check directly
            if (stack.method_31574(ModItems.CLAIM_ESSENCE)) return true;
        }
        
        try {
            // A malformed id ends in false whether the parse returns null or throws, and the throw
            // is logged only when debug-info logging is on.
            class_2960 essenceId = class_2960.method_12829(configuredEssenceId);
            if (essenceId == null) {
                return false;
            }
            if (stack.method_31574(class_7923.field_41178.method_10223(essenceId))) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ClaimLogger.logDebug("Invalid essence item ID in config: " + configuredEssenceId);
            return false;
        }
    }
    
    // Get the configured essence item for display purposes
    public static String getConfiguredEssenceItemId() {
        return ClaimConfig.getInstance().getEssenceItemId();
    }
}
