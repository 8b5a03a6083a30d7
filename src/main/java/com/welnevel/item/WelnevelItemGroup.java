/*
 * Registers the creative item group welnevel:main as a side effect of static initialization and
 * lists the mod's block and items in it.
 */
package com.welnevel.item;

import com.welnevel.Welnevel;
import com.welnevel.util.ClaimLogger;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class WelnevelItemGroup {
    public static final class_1761 WELNEVEL = class_2378.method_10230(
        class_7923.field_44687,
        new class_2960("welnevel", "main"),
        FabricItemGroup.builder()
            .method_47321(class_2561.method_43471("itemGroup.welnevel.main"))
            .method_47320(() -> new class_1799(Welnevel.CLAIM_MONOCLE))
            .method_47317((context, entries) -> {
                // Add blocks
                entries.method_45421(Welnevel.CLAIM_ANCHOR_BLOCK);

                // Add items
                entries.method_45421(Welnevel.CLAIM_MONOCLE);
                entries.method_45421(ModItems.CLAIM_UPGRADE_TIER1);
                entries.method_45421(ModItems.CLAIM_UPGRADE_TIER2);
                // Add the Claim Essence item
                entries.method_45421(ModItems.CLAIM_ESSENCE);

                entries.method_45421(ModItems.CLAIM_CONTRACT);
            })
            .method_47324()
    );

    // Called during mod initialization so the item group class gets loaded
    public static void register() {
        // Logging is the whole body. Any reference to a static member runs the WELNEVEL
        // initializer above, and a second call does not register again because class
        // initialization happens only once.
        ClaimLogger.logDebug("Registering Welnevel item group");
    }
}
