/*
 * Builds a Cloth Config screen that edits a ClaimConfig object directly and, when the user saves,
 * passes that same object to ClaimConfig.updateFromClient and SyncConfigC2SPacket.send. Each entry
 * reads its starting value from a config getter once, when the screen is built. On save, each
 * entry writes back through a setter in its save consumer. Many save consumers reshape the value
 * on the way in: they force claim sizes to be odd and clamp them, floor counts and intervals, turn
 * percentage sliders back into fractions, copy exception lists and turn colors into hex strings.
 * The only shared state is the config instance that every lambda captures.
 */
package com.welnevel.screen;

import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;
import com.welnevel.network.SyncConfigC2SPacket;

import java.awt.Color;
import java.util.ArrayList;
import java.util.stream.Collectors;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.DropdownMenuBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Has no fields and no instances; the one static factory below builds the whole screen each time
 * it is called.
 */
public class WelnevelConfigScreen {
    

    /**
     * Start values are copied into the entries here, so changes made to config after this call do
     * not show in the open screen. The same config object is then changed in place by the save
     * consumers when the user saves. Categories appear as tabs in the order they are created
     * below.
     */
    public static class_437 createClaimConfigScreen(class_437 parent, ClaimConfig config) {
        // The title, the background and the parent screen (where Cloth Config goes back to on
        // close) are set on the builder before any category exists.
        ConfigBuilder builder = ConfigBuilder.create()
                .transparentBackground()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Welnevel Configuration"))
                .setSavingRunnable(() -> {
                    // Cloth Config runs this runnable after every entry's save consumer has
                    // written into config. That means updateFromClient and the packet both see the
                    // edited, already clamped values.
                    ClaimConfig.updateFromClient(config);
                    // Sends the same config instance that was just passed to updateFromClient, so
                    // the sync is ordered after that call.
                    SyncConfigC2SPacket.send(config);
                    // Goes to standard output on every save, whatever the logging toggles in this
                    // screen are set to.
                    System.out.println("[Welnevel] General config saved and synced");
                });

        // One entry builder is shared by all categories; each start* call returns a fresh builder,
        // and build() yields the entry that addEntry takes.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // getOrCreateCategory is keyed by the title text, so these eight calls create eight
        // separate tabs, and the tab order follows this sequence.
        ConfigCategory generalCategory = builder.getOrCreateCategory(class_2561.method_43470("General"));
        ConfigCategory blockProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("Block Protection"));
        ConfigCategory PVPandProjectileProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("PvP and Projectile Protection"));
        ConfigCategory entityProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("Entity Protection"));
        ConfigCategory environmentProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("Environment Protection"));
        ConfigCategory essenceCategory = builder.getOrCreateCategory(class_2561.method_43470("Essence Settings"));
        ConfigCategory visualCategory = builder.getOrCreateCategory(class_2561.method_43470("Visual Settings"));
        ConfigCategory loggingCategory = builder.getOrCreateCategory(class_2561.method_43470("Logging"));

        // Claim sizes are forced to be odd and clamped to the world limit
        generalCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Tier 0 Claim Size"), config.getTierClaimSize(Claim.Tier.TIER_0))
                .setTooltip(class_2561.method_43470("Edge length of tier 0 claims (minimum 1, maximum 29999999, must be odd)"))
                .setSaveConsumer(value -> {
                    // Only even values are bumped up by one: 16 becomes 17, 0 becomes 1, and -4
                    // becomes -3. Odd values, including negative ones such as -5 (where -5 % 2 is
                    // -1), pass through unchanged. The largest even int plus one is
                    // Integer.MAX_VALUE, so this step cannot overflow.
                    int adjustedValue = value % 2 == 0 ? value + 1 : value;
                    // The clamp keeps the result odd because both bounds are odd: 30000000 becomes
                    // 30000001 and then 29999999, while -3 or -5 becomes 1. The result is always
                    // an odd value from 1 to 29999999.
                    config.setTierClaimSize(Claim.Tier.TIER_0, Math.max(1, Math.min(29999999, adjustedValue)));
                })
                .build());
        // Same adjustment as tier 0, applied on its own. The screen does not compare the sizes of
        // different tiers.
        generalCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Tier 1 Claim Size"), config.getTierClaimSize(Claim.Tier.TIER_1))
                .setTooltip(class_2561.method_43470("Edge length of tier 1 claims (minimum 1, maximum 29999999, must be odd)"))
                .setSaveConsumer(value -> {
                    // Even input is raised by one before clamping; for example, 8 is saved as 9.
                    int adjustedValue = value % 2 == 0 ? value + 1 : value;
                    // Clamped to 1..29999999 after the odd adjustment, so the tier 1 size stays
                    // odd.
                    config.setTierClaimSize(Claim.Tier.TIER_1, Math.max(1, Math.min(29999999, adjustedValue)));
                })
                .build());
        // Tier 2 uses the same rule; each tier's size is read from and written to its own
        // Claim.Tier key.
        generalCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Tier 2 Claim Size"), config.getTierClaimSize(Claim.Tier.TIER_2))
                .setTooltip(class_2561.method_43470("Edge length of tier 2 claims (minimum 1, maximum 29999999, must be odd)"))
                .setSaveConsumer(value -> {
                    // Odd adjustment for tier 2, for example 100 becomes 101.
                    int adjustedValue = value % 2 == 0 ? value + 1 : value;
                    // Clamped like the other tiers; both bounds are odd, so the odd result is
                    // kept.
                    config.setTierClaimSize(Claim.Tier.TIER_2, Math.max(1, Math.min(29999999, adjustedValue)));
                })
                .build());
        // Both height sliders use the range -64 to 319 and are saved separately through their own
        // setters.
        generalCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Min Claim Height"), config.getMinClaimHeight(), -64, 319)
                .setTooltip(class_2561.method_43470("Minimum Y level for claims"))
                .setSaveConsumer(config::setMinClaimHeight)
                .build());
        // The slider limits the value to -64..319, so the setter receives it without any extra
        // clamp.
        generalCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Max Claim Height"), config.getMaxClaimHeight(), -64, 319)
                .setTooltip(class_2561.method_43470("Maximum Y level for claims"))
                .setSaveConsumer(config::setMaxClaimHeight)
                .build());
        // The slider allows only 0 to 4, and the value is stored unchanged.
        generalCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Min Permission Level to Bypass"), config.getMinPermissionLevelToBypass(), 0, 4)
                .setTooltip(class_2561.method_43470("Minimum permission level required to bypass claim protection"))
                .setSaveConsumer(config::setMinPermissionLevelToBypass)
                .build());
        // Only a lower bound is applied: 0 or -3 is saved as 1, and large values are kept as
        // typed.
        generalCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Max Claims Per Player"), config.getMaxClaimsPerPlayer())
                .setTooltip(class_2561.method_43470("Maximum number of claims a player can have (minimum 1)"))
                .setSaveConsumer(value -> config.setMaxClaimsPerPlayer(Math.max(1, value)))
                .build());
        // Negative input is saved as 0; any non-negative distance is stored as it is.
        generalCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Min Distance Between Claims"), config.getMinDistanceBetweenClaims())
                .setTooltip(class_2561.method_43470("Minimum distance required between claims (minimum 0)"))
                .setSaveConsumer(value -> config.setMinDistanceBetweenClaims(Math.max(0, value)))
                .build());
        // A plain boolean toggle: the current getter value is shown, and the setter is called with
        // the toggle state on save.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Enable Permission System"), config.isEnablePermissionSystem())
                .setTooltip(class_2561.method_43470("If enabled, the permission system is active"))
                .setSaveConsumer(config::setEnablePermissionSystem)
                .build());
        // Like the toggle above, this is written through its own setter with no dependence on the
        // permission-system toggle.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Allow Permission Management Sharing"), config.isAllowPermissionManagementSharing())
                .setTooltip(class_2561.method_43470("If enabled, players can manage permissions for their claims"))
                .setSaveConsumer(config::setAllowPermissionManagementSharing)
                .build());

        // Each protection toggle in this tab is followed by an ID exception list and a tag
        // exception list that save to matching setters.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Block Breaking"), config.isPreventBlockBreaking())
                .setTooltip(class_2561.method_43470("If enabled, blocks in claims cannot be broken without permission"))
                .setSaveConsumer(config::setPreventBlockBreaking)
                .build());
        // The constructor takes the reset-button text, the entry label and a flag. Every use in
        // this file passes false for ID lists and true for tag lists.
        RegistryListEntryBuilder blockBreakingIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Block Breaking Exceptions IDs"), false);
        // The config list is copied into the entry, and the save consumer copies the edited list
        // again, so the config and the entry never share one list object.
        blockBreakingIdsBuilder.setDefaultValue(new ArrayList<>(config.getPreventBlockBreakingExceptionsIds()))
                .setTooltip(class_2561.method_43470("Block IDs that are exceptions to the general block breaking rule"))
                .setSaveConsumer(list -> config.setPreventBlockBreakingExceptionsIds(new ArrayList<>(list)));
        // buildBlock is used for block-related ID and tag lists; the item and entity lists below
        // use buildItem and buildEntityType.
        blockProtectionCategory.addEntry(blockBreakingIdsBuilder.buildBlock());
        // Tag counterpart of the ID list above; the flag is true, and the copy is saved through
        // the tags setter.
        RegistryListEntryBuilder blockBreakingTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Block Breaking Exceptions Tags"), true);
        // The starting tag list is a copy of getPreventBlockBreakingExceptionsTags, and the save
        // writes a fresh ArrayList.
        blockBreakingTagsBuilder.setDefaultValue(new ArrayList<>(config.getPreventBlockBreakingExceptionsTags()))
                .setTooltip(class_2561.method_43470("Block tags that are exceptions to the general block breaking rule"))
                .setSaveConsumer(list -> config.setPreventBlockBreakingExceptionsTags(new ArrayList<>(list)));
        // Added straight after the ID list, so the two exception lists sit under the breaking
        // toggle.
        blockProtectionCategory.addEntry(blockBreakingTagsBuilder.buildBlock());

        // Placement follows the same toggle, ID list and tag list pattern as breaking.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Block Placement"), config.isPreventBlockPlacement())
                .setTooltip(class_2561.method_43470("If enabled, blocks in claims cannot be placed without permission"))
                .setSaveConsumer(config::setPreventBlockPlacement)
                .build());
        // The ID list for placement exceptions, with the flag set to false.
        RegistryListEntryBuilder blockPlacementIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Block Placement Exceptions IDs"), false);
        // Copied in and copied out, as with the breaking lists.
        blockPlacementIdsBuilder.setDefaultValue(new ArrayList<>(config.getPreventBlockPlacementExceptionsIds()))
                .setTooltip(class_2561.method_43470("Block IDs that are exceptions to the general block placement rule"))
                .setSaveConsumer(list -> config.setPreventBlockPlacementExceptionsIds(new ArrayList<>(list)));
        // Built as a block list.
        blockProtectionCategory.addEntry(blockPlacementIdsBuilder.buildBlock());
        // The tag list for placement exceptions, with the flag set to true.
        RegistryListEntryBuilder blockPlacementTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Block Placement Exceptions Tags"), true);
        blockPlacementTagsBuilder.setDefaultValue(new ArrayList<>(config.getPreventBlockPlacementExceptionsTags()))
                .setTooltip(class_2561.method_43470("Block tags that are exceptions to the general block placement rule"))
                .setSaveConsumer(list -> config.setPreventBlockPlacementExceptionsTags(new ArrayList<>(list)));
        // Built as a block list, like the other block tag lists.
        blockProtectionCategory.addEntry(blockPlacementTagsBuilder.buildBlock());

        // The interaction toggle starts the third toggle and list group in this tab.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Block Interaction"), config.isPreventBlockInteraction())
                .setTooltip(class_2561.method_43470("If enabled, blocks in claims cannot be interacted with without permission"))
                .setSaveConsumer(config::setPreventBlockInteraction)
                .build());
        // Interaction exception IDs, saved through setPreventBlockInteractionExceptionsIds.
        RegistryListEntryBuilder blockInteractionIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Block Interaction Exceptions IDs"), false);
        blockInteractionIdsBuilder.setDefaultValue(new ArrayList<>(config.getPreventBlockInteractionExceptionsIds()))
                .setTooltip(class_2561.method_43470("Block IDs that are exceptions to the general block interaction rule"))
                .setSaveConsumer(list -> config.setPreventBlockInteractionExceptionsIds(new ArrayList<>(list)));
        blockProtectionCategory.addEntry(blockInteractionIdsBuilder.buildBlock());
        // Interaction exception tags, saved through setPreventBlockInteractionExceptionsTags.
        RegistryListEntryBuilder blockInteractionTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Block Interaction Exceptions Tags"), true);
        blockInteractionTagsBuilder.setDefaultValue(new ArrayList<>(config.getPreventBlockInteractionExceptionsTags()))
                .setTooltip(class_2561.method_43470("Block tags that are exceptions to the general block interaction rule"))
                .setSaveConsumer(list -> config.setPreventBlockInteractionExceptionsTags(new ArrayList<>(list)));
        blockProtectionCategory.addEntry(blockInteractionTagsBuilder.buildBlock());

        // Item use sits in the block protection tab, but its lists are built with buildItem.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Item Use"), config.isPreventItemUse())
                .setTooltip(class_2561.method_43470("If enabled, items cannot be used in claims without permission"))
                .setSaveConsumer(config::setPreventItemUse)
                .build());
        // Item use exception IDs, with the flag set to false.
        RegistryListEntryBuilder itemUseIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions IDs"), false);
        itemUseIdsBuilder.setDefaultValue(new ArrayList<>(config.getPreventItemUseExceptionsIds()))
                .setTooltip(class_2561.method_43470("Item IDs that are exceptions to the general item use rule"))
                .setSaveConsumer(list -> config.setPreventItemUseExceptionsIds(new ArrayList<>(list)));
        // buildItem is used here instead of buildBlock, because these lists hold item entries.
        blockProtectionCategory.addEntry(itemUseIdsBuilder.buildItem());
        // Item use exception tags, with the flag set to true.
        RegistryListEntryBuilder itemUseTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions Tags"), true);
        itemUseTagsBuilder.setDefaultValue(new ArrayList<>(config.getPreventItemUseExceptionsTags()))
                .setTooltip(class_2561.method_43470("Item tags that are exceptions to the general item use rule"))
                .setSaveConsumer(list -> config.setPreventItemUseExceptionsTags(new ArrayList<>(list)));
        blockProtectionCategory.addEntry(itemUseTagsBuilder.buildItem());

        // Item use on a block has its own toggle and its own pair of exception lists, separate
        // from plain item use.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Item Use On Block"), config.isPreventItemUseOnBlock())
                .setTooltip(class_2561.method_43470("If enabled, items cannot be used on blocks in claims without permission"))
                .setSaveConsumer(config::setPreventItemUseOnBlock)
                .build());
        // Saves to setPreventItemUseOnBlockExceptionsIds, a different config list from the
        // item-use IDs above.
        RegistryListEntryBuilder itemUseOnBlockIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions IDs"), false);
        itemUseOnBlockIdsBuilder.setDefaultValue(new ArrayList<>(config.getPreventItemUseOnBlockExceptionsIds()))
                .setTooltip(class_2561.method_43470("Item IDs that are exceptions to the general item use rule"))
                .setSaveConsumer(list -> config.setPreventItemUseOnBlockExceptionsIds(new ArrayList<>(list)));
        blockProtectionCategory.addEntry(itemUseOnBlockIdsBuilder.buildItem());
        // Saves to setPreventItemUseOnBlockExceptionsTags.
        RegistryListEntryBuilder itemUseOnBlockTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions Tags"), true);
        itemUseOnBlockTagsBuilder.setDefaultValue(new ArrayList<>(config.getPreventItemUseOnBlockExceptionsTags()))
                .setTooltip(class_2561.method_43470("Item tags that are exceptions to the general item use rule"))
                .setSaveConsumer(list -> config.setPreventItemUseOnBlockExceptionsTags(new ArrayList<>(list)));
        blockProtectionCategory.addEntry(itemUseOnBlockTagsBuilder.buildItem());
        // A description entry holding only newlines and spaces: it shows no readable text but
        // takes up vertical space at the end of the tab.
        blockProtectionCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470("\n \n \n \n \n ")).build());

         // The owner PvP and everyone PvP toggles are stored separately; the screen does not link
         // them.
         PVPandProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Owner PvP"), config.isProtectOwnerPvP())
                .setTooltip(class_2561.method_43470("If enabled, claim owners are protected from PvP in their claims"))
                .setSaveConsumer(config::setProtectOwnerPvP)
                .build());
         // Saved on its own through setProtectEveryonePvP.
         PVPandProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Everyone PvP"), config.isProtectEveryonePvP())
                .setTooltip(class_2561.method_43470("If enabled, all players are protected from PvP in claims"))
                .setSaveConsumer(config::setProtectEveryonePvP)
                .build());

        // The projectile damage toggle is independent of the effect settings that follow.
        PVPandProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Projectile Damage"), config.isPreventProjectileDamage())
            .setTooltip(class_2561.method_43470("If enabled, projectiles cannot damage entities in claims"))
            .setSaveConsumer(config::setPreventProjectileDamage)
            .build());
        
        // Turns projectile effects on or off; the scale, count, cooldown and density settings
        // below are saved whatever this toggle is set to.
        PVPandProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Projectile Effects"), config.isShowProjectileEffects())
            .setTooltip(class_2561.method_43470("If enabled, projectiles will show effects in claims"))
            .setSaveConsumer(config::setShowProjectileEffects)
            .build());
            
        // The float scale is shown as a whole percentage. A scale of 1.5 appears as 150, and
        // saving 75 stores 0.75f. The cast truncates, so 0.333 appears as 33 and comes back as
        // 0.33.
        PVPandProjectileProtectionCategory.addEntry(entryBuilder.startLongSlider(class_2561.method_43470("Projectile Particle Scale"), (long)(config.getProjectileParticleScale() * 100), 10, 200)
            .setTooltip(class_2561.method_43470("Scale of particles in projectile effects (10-200%)"))
            .setSaveConsumer(value -> config.setProjectileParticleScale(value.floatValue() / 100))
            .build());
            
        // The count is limited to 1..64 by the slider and stored as an int.
        PVPandProjectileProtectionCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Projectile Particle Count"), config.getProjectileParticleCount(), 1, 64)
            .setTooltip(class_2561.method_43470("Maximum particles per projectile effect"))
            .setSaveConsumer(config::setProjectileParticleCount)
            .build());
            
        // The cooldown slider runs from 1 to 100 and is stored as it is, with no unit conversion.
        PVPandProjectileProtectionCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Projectile Effect Cooldown"), config.getProjectileEffectCooldown(), 1, 100)
            .setTooltip(class_2561.method_43470("Milliseconds between effects in same area"))
            .setSaveConsumer(config::setProjectileEffectCooldown)
            .build());
            
        // Same percentage round trip as the scale: the slider's 10..200 range maps to 0.1..2.0 in
        // config.
        PVPandProjectileProtectionCategory.addEntry(entryBuilder.startLongSlider(class_2561.method_43470("Projectile Particle Density"), (long)(config.getProjectileParticleDensity() * 100), 10, 200)
            .setTooltip(class_2561.method_43470("Density of particles in projectile effects (10-200%)"))
            .setSaveConsumer(value -> config.setProjectileParticleDensity(value.floatValue() / 100))
            .build());

        // This toggle is wired to the EntityProtectedFromAttack getter and setter.
        entityProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Mobs From Player Damage"), config.isEntityProtectedFromAttack())
                .setTooltip(class_2561.method_43470("If enabled, mobs in claims are protected from player damage"))
                .setSaveConsumer(config::setEntityProtectedFromAttack)
                .build());
        // The attack exception lists save through the EntityDamageProtection setters.
        RegistryListEntryBuilder entityAttackIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Entity Attack Exceptions IDs"), false);
        // Copied from getEntityDamageProtectionExceptionsIds, and a new copy is written back on
        // save.
        entityAttackIdsBuilder.setDefaultValue(new ArrayList<>(config.getEntityDamageProtectionExceptionsIds()))
                .setTooltip(class_2561.method_43470("Entity IDs that are exceptions to the general entity attack rule"))
                .setSaveConsumer(list -> config.setEntityDamageProtectionExceptionsIds(new ArrayList<>(list)));
        // buildEntityType is used for every list in this tab.
        entityProtectionCategory.addEntry(entityAttackIdsBuilder.buildEntityType());
        // The entity attack exception tags, with the flag set to true.
        RegistryListEntryBuilder entityAttackTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Entity Attack Exceptions Tags"), true);
        entityAttackTagsBuilder.setDefaultValue(new ArrayList<>(config.getEntityDamageProtectionExceptionsTags()))
                .setTooltip(class_2561.method_43470("Entity tags that are exceptions to the general entity attack rule"))
                .setSaveConsumer(list -> config.setEntityDamageProtectionExceptionsTags(new ArrayList<>(list)));
        entityProtectionCategory.addEntry(entityAttackTagsBuilder.buildEntityType());

        // The interaction toggle and its two lists mirror the attack group above.
        entityProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Mobs From Player Interaction"), config.isEntityProtectedFromInteraction())
                .setTooltip(class_2561.method_43470("If enabled, mobs in claims are protected from player interaction"))
                .setSaveConsumer(config::setEntityProtectedFromInteraction)
                .build());
        // Entity interaction exception IDs, saved through
        // setEntityInteractionProtectionExceptionsIds.
        RegistryListEntryBuilder entityInteractionIdsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Entity Interaction Exceptions IDs"), false);
        entityInteractionIdsBuilder.setDefaultValue(new ArrayList<>(config.getEntityInteractionProtectionExceptionsIds()))
                .setTooltip(class_2561.method_43470("Entity IDs that are exceptions to the general entity interaction rule"))
                .setSaveConsumer(list -> config.setEntityInteractionProtectionExceptionsIds(new ArrayList<>(list)));
        entityProtectionCategory.addEntry(entityInteractionIdsBuilder.buildEntityType());
        // Entity interaction exception tags, saved through
        // setEntityInteractionProtectionExceptionsTags.
        RegistryListEntryBuilder entityInteractionTagsBuilder = new RegistryListEntryBuilder(class_2561.method_43470("Reset"), class_2561.method_43470("Entity Interaction Exceptions Tags"), true);
        entityInteractionTagsBuilder.setDefaultValue(new ArrayList<>(config.getEntityInteractionProtectionExceptionsTags()))
                .setTooltip(class_2561.method_43470("Entity tags that are exceptions to the general entity interaction rule"))
                .setSaveConsumer(list -> config.setEntityInteractionProtectionExceptionsTags(new ArrayList<>(list)));
        entityProtectionCategory.addEntry(entityInteractionTagsBuilder.buildEntityType());
        // A single toggle with no exception lists.
        entityProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect From Hostile Mob"), config.isProtectFromHostileMob())
                .setTooltip(class_2561.method_43470("All players in claims are protected from hostile mobs"))
                .setSaveConsumer(config::setProtectFromHostileMob)
                .build());
                // A blank description made of newlines that only adds space below the last entry.
                entityProtectionCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470("\n\n\n\n\n")).build());

        // The fluid flow toggle and the placement radius slider are saved separately.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Fluid Flow Into Claim"), config.isPreventFluidFlowIntoClaim())
                .setTooltip(class_2561.method_43470("If enabled, fluids cannot flow into claims"))
                .setSaveConsumer(config::setPreventFluidFlowIntoClaim)
                .build());
        // The radius is limited to 1..7 by the slider and stored unchanged.
        environmentProtectionCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Fluid Placement Protection Radius"), config.getFluidPlacementProtectionRadius(), 1, 7)
                .setTooltip(class_2561.method_43470("Radius around claims where fluid placement is prevented"))
                .setSaveConsumer(config::setFluidPlacementProtectionRadius)
                .build());
        // A plain toggle for fire spread.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Fire Spread Across Claim"), config.isPreventFireSpreadAcrossClaim())
                .setTooltip(class_2561.method_43470("If enabled, fire cannot spread across claims"))
                .setSaveConsumer(config::setPreventFireSpreadAcrossClaim)
                .build());
        // The explosion toggle; the four effect entries after it are saved whatever it is set to.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Explosion"), config.isPreventExplosion())
                .setTooltip(class_2561.method_43470("If enabled, explosions in claims are prevented"))
                .setSaveConsumer(config::setPreventExplosion)
                .build());
            // Controls whether effects are shown when explosions are prevented, according to the
            // tooltip.
            environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Explosion Effects"), config.isShowExplosionEffects())
                .setTooltip(class_2561.method_43470("If enabled, visual effects are shown when explosions are prevented"))
                .setSaveConsumer(config::setShowExplosionEffects)
                .build());
            // A percentage slider: 50..200 is stored as 0.5..2.0. A stored 1.25 appears as 125.
            environmentProtectionCategory.addEntry(entryBuilder.startLongSlider(class_2561.method_43470("Explosion Particle Scale"), (long)(config.getExplosionParticleScale() * 100), 50, 200)
                .setTooltip(class_2561.method_43470("Scale of explosion particles (50-200%)"))
                .setSaveConsumer(value -> config.setExplosionParticleScale(value.floatValue() / 100))
                .build());
            // The volume stays an int from 0 to 100 and, unlike the scale, is not divided by 100
            // before storing.
            environmentProtectionCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Explosion Sound Volume"), config.getExplosionSoundVolume(), 0, 100)
                .setTooltip(class_2561.method_43470("Volume of explosion sounds (0-100)"))
                .setSaveConsumer(config::setExplosionSoundVolume)
                .build());
            // The cooldown is limited to 10..5000 by the slider and stored unchanged.
            environmentProtectionCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Explosion Effect Cooldown"), config.getExplosionEffectCooldown(), 10, 5000)
                .setTooltip(class_2561.method_43470("Cooldown in milliseconds between explosion effects"))
                .setSaveConsumer(config::setExplosionEffectCooldown)
                .build());
        // A plain toggle for pistons.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Piston Interaction"), config.isPreventPistonInteraction())
                .setTooltip(class_2561.method_43470("If enabled, pistons cannot move blocks in claims"))
                .setSaveConsumer(config::setPreventPistonInteraction)
                .build());
        // A plain toggle for dispensers, saved through setPreventDispenserInteraction.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Dispenser Interaction"), config.isPreventDispenserInteraction())
                .setTooltip(class_2561.method_43470("If enabled, dispensers cannot move blocks in claims"))
                .setSaveConsumer(config::setPreventDispenserInteraction)
                .build());

        // Essence Settings Category
        essenceCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Enable Essence System"), config.isEssenceSystemEnabled())
                .setTooltip(class_2561.method_43470("If enabled, claims require essence to remain active"))
                .setSaveConsumer(config::setEssenceSystemEnabled)
                .build());

        // A double field with only a lower bound: 0 or a negative entry is saved as 0.1, and 2.5
        // stays 2.5.
        essenceCategory.addEntry(entryBuilder.startDoubleField(class_2561.method_43470("Essence Consumption Amount"), config.getEssenceConsumptionAmount())
                .setTooltip(class_2561.method_43470("Amount of essence consumed per interval (minimum 0.1)"))
                .setSaveConsumer(value -> config.setEssenceConsumptionAmount(Math.max(0.1, value)))
            .build());

        // The interval is floored at 1, so 0 or a negative entry is saved as 1.
        essenceCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Essence Consumption Interval"), config.getEssenceConsumptionInterval())
            .setTooltip(class_2561.method_43470("Interval in ticks between essence consumption (20 ticks = 1 second, minimum 1)"))
            .setSaveConsumer(value -> config.setEssenceConsumptionInterval(Math.max(1, value)))
            .build());

        // The grace period is floored at 0. Negative input is saved as 0, and there is no upper
        // bound.
        essenceCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Initial Grace Period"), config.getInitialGracePeriodTicks())
            .setTooltip(class_2561.method_43470("Initial grace period in ticks (default: 2 minutes = 2400 ticks, minimum 0)"))
            .setSaveConsumer(value -> config.setInitialGracePeriodTicks(Math.max(0, value)))
                .build());

            // Storage is floored at 1; for example, 0 is saved as 1.
            essenceCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Max Essence Storage"), config.getMaxEssenceStorage())
            .setTooltip(class_2561.method_43470("Maximum essence that can be stored in a claim anchor (minimum 1)"))
            .setSaveConsumer(value -> config.setMaxEssenceStorage(Math.max(1, value)))
            .build());

            // Essence per item is floored at 1 in the same way.
            essenceCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Essence Per Item"), config.getEssencePerItem())
            .setTooltip(class_2561.method_43470("Amount of essence provided by each essence item (minimum 1)"))
            .setSaveConsumer(value -> config.setEssencePerItem(Math.max(1, value)))
                .build());

            // The top cell starts from the stored string wrapped in class_2960 and passed to
            // field_41178's method_10223. The selections are every element of field_41178's
            // method_10220 stream, collected into a set. On save, the picked element is turned
            // back into a string with method_10221(...).toString() and stored through
            // setEssenceItemId.
            essenceCategory.addEntry(entryBuilder.startDropdownMenu(class_2561.method_43470("Essence Item ID"), DropdownMenuBuilder.TopCellElementBuilder.ofItemObject(
                class_7923.field_41178.method_10223(new class_2960(config.getEssenceItemId()))), DropdownMenuBuilder.CellCreatorBuilder.ofItemObject())
            .setSelections(class_7923.field_41178.method_10220().collect(Collectors.toSet()))
            .setSaveConsumer(item -> config.setEssenceItemId(class_7923.field_41178.method_10221(item).toString()))
            .setTooltip(class_2561.method_43470("Select which item to use as claim essence"))
                .build());

            // Three empty description entries add space below the dropdown.
            essenceCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470("")).build());
            essenceCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470("")).build());
            essenceCategory.addEntry(entryBuilder.startTextDescription(class_2561.method_43470("")).build());

        // Visual Settings Category
        visualCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Claim Border"), config.isShowClaimBorders())
                .setTooltip(class_2561.method_43470("If enabled, claim borders are shown"))
                .setSaveConsumer(config::setShowClaimBorders)
                .build());

        // The view distance is limited to 16..256 by the slider and stored unchanged.
        visualCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Claim Border View Distance"), config.getClaimBorderViewDistance(), 16, 256)
            .setTooltip(class_2561.method_43470("Maximum distance to show claim borders"))
            .setSaveConsumer(config::setClaimBorderViewDistance)
                .build());

        // This slider has a wider range, 10..1000, so the stored scale can go from 0.1 to 10.0. A
        // stored 3.0 appears as 300.
        visualCategory.addEntry(entryBuilder.startLongSlider(class_2561.method_43470("Claim Particle Scale"), (long)(config.getClaimParticleScale() * 100), 10, 1000)
            .setTooltip(class_2561.method_43470("Scale of claim border particles (10-1000%)"))
            .setSaveConsumer(value -> config.setClaimParticleScale(value.floatValue() / 100))
            .build());

        // The update interval is floored at 1 tick.
        visualCategory.addEntry(entryBuilder.startIntField(class_2561.method_43470("Claim Particle Update Interval"), config.getClaimParticleUpdateInterval())
            .setTooltip(class_2561.method_43470("Interval in ticks between claim border updates (minimum 1)"))
            .setSaveConsumer(value -> config.setClaimParticleUpdateInterval(Math.max(1, value)))
            .build());

        // Density uses the same percentage conversion, with the range 10..200 mapping to 0.1..2.0.
        visualCategory.addEntry(entryBuilder.startLongSlider(class_2561.method_43470("Claim Particle Density"), (long)(config.getClaimParticleDensity() * 100), 10, 200)
            .setTooltip(class_2561.method_43470("Density of claim border particles (10-200%)"))
            .setSaveConsumer(value -> config.setClaimParticleDensity(value.floatValue() / 100))
            .build());

        // Colors are stored as #RRGGBB; the alpha channel is dropped on save
        visualCategory.addEntry(entryBuilder.startColorField(class_2561.method_43470("Tier 0 Claim Color"), Color.decode(config.getTier0ClaimColor()).getRGB())
                .setTooltip(class_2561.method_43470("Color of tier 0 claim borders"))
                .setAlphaMode(true)
                .setSaveConsumer(value -> config.setTier0ClaimColor(String.format("#%06X", (value & 0xFFFFFF))))
            .build());
        // Color.decode parses the stored hex string, and getRGB() adds an opaque alpha byte. On
        // save, the mask keeps the low 24 bits, so 0xFF33AA55 becomes "#33AA55". A string that
        // Color.decode cannot parse throws NumberFormatException while the screen is being built.
        visualCategory.addEntry(entryBuilder.startColorField(class_2561.method_43470("Tier 1 Claim Color"), Color.decode(config.getTier1ClaimColor()).getRGB())
            .setTooltip(class_2561.method_43470("Color of tier 1 claim borders"))
            .setAlphaMode(true)
            .setSaveConsumer(value -> config.setTier1ClaimColor(String.format("#%06X", (value & 0xFFFFFF))))
            .build());
        // Same decode and mask as the other tiers: 0x80FF0000 is saved as "#FF0000", because alpha
        // mode lets the field edit alpha but it is not stored.
        visualCategory.addEntry(entryBuilder.startColorField(class_2561.method_43470("Tier 2 Claim Color"), Color.decode(config.getTier2ClaimColor()).getRGB())
            .setTooltip(class_2561.method_43470("Color of tier 2 claim borders"))
            .setAlphaMode(true)
            .setSaveConsumer(value -> config.setTier2ClaimColor(String.format("#%06X", (value & 0xFFFFFF))))
            .build());
        // Logging Category
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Claim Creation"), config.isLogClaimCreation())
                .setTooltip(class_2561.method_43470("If enabled, claim creation is logged"))
                .setSaveConsumer(config::setLogClaimCreation)
                .build());

        // The logging toggles below are each saved through their own setter and do not depend on
        // one another.
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Claim Removal"), config.isLogClaimRemoval())
                .setTooltip(class_2561.method_43470("If enabled, claim removal is logged"))
                .setSaveConsumer(config::setLogClaimRemoval)
                .build());

        // A plain toggle for logging claim changes.
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Claim Modification"), config.isLogClaimModification())
                .setTooltip(class_2561.method_43470("If enabled, claim modification is logged"))
                .setSaveConsumer(config::setLogClaimModification)
                .build());

        // A plain toggle for logging player warnings.
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Player Warnings"), config.isLogPlayerWarnings())
                .setTooltip(class_2561.method_43470("If enabled, player warnings are logged"))
                .setSaveConsumer(config::setLogPlayerWarnings)
                .build());

        // The stats toggle and the interval slider below it are saved separately.
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Periodic Stats"), config.isLogPeriodicStats())
                .setTooltip(class_2561.method_43470("If enabled, periodic stats are logged"))
                .setSaveConsumer(config::setLogPeriodicStats)
                .build());

        // The interval is limited to 1..720 by the slider and stored unchanged.
        loggingCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Periodic Stats Interval"), config.getPeriodicStatsInterval(), 1, 720)
                .setTooltip(class_2561.method_43470("Interval in minutes between periodic stats logging"))
                .setSaveConsumer(config::setPeriodicStatsInterval)
                .build());

        // A plain toggle. The save runnable above prints its message whatever this is set to.
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Config Changes"), config.isLogConfigChanges())
                .setTooltip(class_2561.method_43470("If enabled, config changes are logged"))
                .setSaveConsumer(config::setLogConfigChanges)
                .build());

        // A plain toggle for debug logging.
        loggingCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Log Debug Info"), config.isLogDebugInfo())
                .setTooltip(class_2561.method_43470("If enabled, debug info is logged"))
                .setSaveConsumer(config::setLogDebugInfo)
                .build());

        // Returns the built screen. No setter runs until the user saves, so closing without saving
        // leaves config untouched.
        return builder.build();
    }
}
