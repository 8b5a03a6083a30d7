/*
 * Builds a Cloth Config screen that edits one AdminClaimConfig, split into General, Block
 * Protection, PVP and Projectile Protection, Entity Protection and Environment Protection tabs.
 * Each entry starts from a getter on the config and gets a save consumer that writes the edited
 * value back through the matching setter, so the config object passed in is the model the screen
 * changes. On save, Cloth Config runs those consumers and then the saving runnable, which stores
 * the config as the shared instance and sends it in a packet. Exception lists for blocks, items
 * and entities come in pairs, an ID list and then a tag list, placed right after the toggle they
 * qualify.
 */
package com.welnevel.screen;

import com.welnevel.config.AdminClaimConfig;
import com.welnevel.network.SyncAdminConfigC2SPacket;

import java.awt.Color;
import java.util.ArrayList;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Holds only a static factory and no fields, so every screen it builds is bound to the config
 * object given to that call.
 */
public class AdminClaimConfigScreen {
    
    /**
     * Returns a new screen on each call, with parent as the screen to go back to when it closes.
     * The config must not be null, and its claim color must be text that Color.decode accepts,
     * such as "#00FF00"; otherwise decoding throws and no screen is built. Edits reach the config
     * only through the save consumers when the user saves.
     */
    public static class_437 createAdminClaimConfigScreen(class_437 parent, AdminClaimConfig config) {

        // Runs once for each screen built, before any entry exists, and writes the claim type to
        // standard output.
        System.out.println("Successfully found admin claim: " + config.getType());
        
        // The saving runnable captures the same config object that the entries' save consumers
        // write into, so it sees their edits when it runs.
        ConfigBuilder builder = ConfigBuilder.create()
            .transparentBackground()
            .setParentScreen(parent)
            .setTitle(class_2561.method_43470("Admin Claim: " + config.getType()))
            .setSavingRunnable(() -> {
                // Update instance and sync with server
                AdminClaimConfig.updateInstance(config);
                
                // These log lines call config.toString() after updateInstance, so they show the
                // values just stored, not the ones the screen opened with.
                System.out.println("[Welnevel] Admin claim config saving: " + config.toString());
                System.out.println("[Welnevel] Admin claim config saved: " + config.toString());
                System.out.println("[Welnevel] Admin claim config updated: " + config.toString());

                // This runs after updateInstance, so the local instance already holds the new
                // values even if this call throws.
                SyncAdminConfigC2SPacket.send(config);
                // Logs only the claim type, once the send call has returned.
                System.out.println("[Welnevel] Admin claim config saved and synced: " + config.getType());
            });

        // The same entry builder creates the entries for every category below.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // General Category
        ConfigCategory generalCategory = builder.getOrCreateCategory(class_2561.method_43470("General"));

        // Tabs appear in the order their categories are first requested. General is requested
        // first and Environment Protection last.
        ConfigCategory blockProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("Block Protection"));
       ConfigCategory PVPAndProjectileProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("PVP and Projectile Protection"));
        ConfigCategory entityProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("Entity Protection"));
    ConfigCategory environmentProtectionCategory = builder.getOrCreateCategory(class_2561.method_43470("Environment Protection"));


        // Claim Settings::
        generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Enable Permission System"), 
            config.isEnablePermissionSystem())
            .setTooltip(class_2561.method_43470("If enabled, the permission system is enabled for this claim"))
            .setSaveConsumer(config::setEnablePermissionSystem)
            .build());

            // The picker starts from Color.decode(...).getRGB(), which includes a full alpha byte,
            // so "#FF0000" becomes 0xFFFF0000. On save the mask turns this into 0xFF0000, which is
            // formatted as "#FF0000". An unchanged color therefore comes back as the same text,
            // except that lower-case hex digits come back upper-cased.
            generalCategory.addEntry(entryBuilder.startColorField(class_2561.method_43470("Claim Color"),
            Color.decode(config.getClaimColor()).getRGB())
            .setTooltip(class_2561.method_43470("Color of the claim particles (hex format, e.g. #FF0000)"))
            .setAlphaMode(false)
            .setSaveConsumer(value -> {
                // The mask drops the alpha byte so the stored value is always six hex digits, the
                // form Color.decode reads back; the picker offers no alpha for that reason.
                config.setClaimColor(String.format("#%06X", (0xFFFFFF & value)));
            })
            .build());

        // Saved as a plain boolean through setShowClaimBorders. No other entry on this screen
        // reads it.
        generalCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Claim Border"), 
            config.isShowClaimBorders())
            .setTooltip(class_2561.method_43470("If enabled, the claim border will be visible"))
            .setSaveConsumer(config::setShowClaimBorders)
            .build());

        // Block Protection::
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Block Breaking"), 
            config.isPreventBlockBreaking())
            .setTooltip(class_2561.method_43470("If enabled, blocks in claims cannot be broken without permission"))
            .setSaveConsumer(config::setPreventBlockBreaking)
            .build());

            // The constructor takes the "Reset" text, then the field name, then the list kind.
            // Here the flag is false for the ID list, and it is true in the tag builder that
            // follows.
            RegistryListEntryBuilder blockBreakingIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Block Breaking Exceptions IDs"), false);
            // The default is a copy of the config's current list, and the save consumer copies the
            // list again before storing it. This way the widget and the config never share one
            // list object.
            blockBreakingIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventBlockBreakingExceptionsIds()))
            .setTooltip(class_2561.method_43470("Block IDs that are exceptions to the general block breaking rule"))
            .setSaveConsumer(list -> config.setPreventBlockBreakingExceptionsIds(new ArrayList<>(list)));
    
            // Block ID and tag lists are built with buildBlock. The item lists below use
            // buildItem, and the entity lists use buildEntityType.
            blockProtectionCategory.addEntry(blockBreakingIdsBuilder.buildBlock());
    
            // Wired like the ID list above, but with the tag flag set to true and with the tag
            // getter and setter.
            RegistryListEntryBuilder blockBreakingTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Block Breaking Exceptions Tags"), true);
            blockBreakingTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventBlockBreakingExceptionsTags()))
            .setTooltip(class_2561.method_43470("Block tags that are exceptions to the general block breaking rule"))
            .setSaveConsumer(list -> config.setPreventBlockBreakingExceptionsTags(new ArrayList<>(list)));
    
            blockProtectionCategory.addEntry(blockBreakingTagsBuilder.buildBlock());


        // Uses the same pattern as block breaking: a toggle, then an ID list, then a tag list.
        // Each list writes only its own config field.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Block Placement"), 
            config.isPreventBlockPlacement())
            .setTooltip(class_2561.method_43470("If enabled, blocks in claims cannot be placed without permission"))
            .setSaveConsumer(config::setPreventBlockPlacement)
            .build());

            RegistryListEntryBuilder blockPlacementIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Block Placement Exceptions IDs"), false);
            // The getter in setDefaultValue and the setter in setSaveConsumer must name the same
            // config field, or the list would show one field and save into another.
            blockPlacementIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventBlockPlacementExceptionsIds()))
            .setTooltip(class_2561.method_43470("Block IDs that are exceptions to the general block placement rule"))
            .setSaveConsumer(list -> config.setPreventBlockPlacementExceptionsIds(new ArrayList<>(list)));
    
            blockProtectionCategory.addEntry(blockPlacementIdsBuilder.buildBlock());
    
            RegistryListEntryBuilder blockPlacementTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Block Placement Exceptions Tags"), true);
            // The tag list for placement reads and writes only the placement tag field, separate
            // from the breaking tags above.
            blockPlacementTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventBlockPlacementExceptionsTags()))
            .setTooltip(class_2561.method_43470("Block tags that are exceptions to the general block placement rule"))
            .setSaveConsumer(list -> config.setPreventBlockPlacementExceptionsTags(new ArrayList<>(list)));
    
            blockProtectionCategory.addEntry(blockPlacementTagsBuilder.buildBlock());

    

        // Interaction has its own pair of exception lists, kept apart from the breaking and
        // placement lists.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Block Interaction"), 
            config.isPreventBlockInteraction())
            .setTooltip(class_2561.method_43470("If enabled, blocks in claims cannot be interacted with without permission"))
            .setSaveConsumer(config::setPreventBlockInteraction)
            .build());

            RegistryListEntryBuilder blockInteractionIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Block Interaction Exceptions IDs"), false);
            // Stored through setPreventBlockInteractionExceptionsIds as a fresh copy of the edited
            // list.
            blockInteractionIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventBlockInteractionExceptionsIds()))
            .setTooltip(class_2561.method_43470("Block IDs that are exceptions to the general block interaction rule"))
            .setSaveConsumer(list -> config.setPreventBlockInteractionExceptionsIds(new ArrayList<>(list)));
    
            blockProtectionCategory.addEntry(blockInteractionIdsBuilder.buildBlock());
    
            RegistryListEntryBuilder blockInteractionTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Block Interaction Exceptions Tags"), true);
            blockInteractionTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventBlockInteractionExceptionsTags()))
            .setTooltip(class_2561.method_43470("Block tags that are exceptions to the general block interaction rule"))
            .setSaveConsumer(list -> config.setPreventBlockInteractionExceptionsTags(new ArrayList<>(list)));
    
            blockProtectionCategory.addEntry(blockInteractionTagsBuilder.buildBlock());

        // Item use sits in the block tab, but its exception lists are built with buildItem, and
        // their tooltips describe item IDs and item tags.
        blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Item Use"), 
            config.isPreventItemUse())
            .setTooltip(class_2561.method_43470("If enabled, items cannot be used in claims without permission"))
            .setSaveConsumer(config::setPreventItemUse)
            .build());

            RegistryListEntryBuilder itemUseIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions IDs"), false);
            // The default is copied from the item use ID field, and the saved list goes back to
            // that same field.
            itemUseIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventItemUseExceptionsIds()))
            .setTooltip(class_2561.method_43470("Item IDs that are exceptions to the general item use rule"))
            .setSaveConsumer(list -> config.setPreventItemUseExceptionsIds(new ArrayList<>(list)));

            blockProtectionCategory.addEntry(itemUseIdsBuilder.buildItem());

            RegistryListEntryBuilder itemUseTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions Tags"), true);
            itemUseTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventItemUseExceptionsTags()))
            .setTooltip(class_2561.method_43470("Item tags that are exceptions to the general item use rule"))
            .setSaveConsumer(list -> config.setPreventItemUseExceptionsTags(new ArrayList<>(list)));

            blockProtectionCategory.addEntry(itemUseTagsBuilder.buildItem());

            // Item use on a block has its own ID and tag lists, stored apart from the plain item
            // use lists above.
            blockProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Item Use On Block"), 
            config.isPreventItemUseOnBlock())
            .setTooltip(class_2561.method_43470("If enabled, items cannot be used on blocks in claims without permission"))
            .setSaveConsumer(config::setPreventItemUseOnBlock)
            .build());


            RegistryListEntryBuilder itemUseOnBlockIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions IDs"), false);
            // This list reads and writes the OnBlock ID field, not the item use ID field of the
            // pair above.
            itemUseOnBlockIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventItemUseOnBlockExceptionsIds()))
            .setTooltip(class_2561.method_43470("Item IDs that are exceptions to the general item use rule"))
            .setSaveConsumer(list -> config.setPreventItemUseOnBlockExceptionsIds(new ArrayList<>(list)));

            blockProtectionCategory.addEntry(itemUseOnBlockIdsBuilder.buildItem());

            RegistryListEntryBuilder itemUseOnBlockTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Item Use Exceptions Tags"), true);
            // Reads and writes the OnBlock tag field. Like every list here, it copies the list on
            // the way in and again on the way out.
            itemUseOnBlockTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getPreventItemUseOnBlockExceptionsTags()))
            .setTooltip(class_2561.method_43470("Item tags that are exceptions to the general item use rule"))
            .setSaveConsumer(list -> config.setPreventItemUseOnBlockExceptionsTags(new ArrayList<>(list)));

            blockProtectionCategory.addEntry(itemUseOnBlockTagsBuilder.buildItem());

        // The PvP tab holds only toggles and has no exception lists.
        PVPAndProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Everyone PvP"), 
            config.isProtectEveryonePvP())
            .setTooltip(class_2561.method_43470("If enabled, all players are protected from PvP in this claim"))
            .setSaveConsumer(config::setProtectEveryonePvP)
            .build());

        PVPAndProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Projectile Damage"), 
            config.isPreventProjectileDamage())
            .setTooltip(class_2561.method_43470("If enabled, projectiles will not deal damage in this claim"))
            .setSaveConsumer(config::setPreventProjectileDamage)
            .build());

        // Saved independently of Prevent Projectile Damage. This screen does not disable one
        // toggle when the other is off.
        PVPAndProjectileProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Projectile Effects"), 
            config.isShowProjectileEffects())
            .setTooltip(class_2561.method_43470("If enabled, projectiles will show effects when they are blocked"))
            .setSaveConsumer(config::setShowProjectileEffects)
            .build());

        // The toggle's getter and setter use the EntityProtectedFromAttack names. Its exception
        // lists below use the EntityDamageProtection fields.
        entityProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Mobs From Player Damage"), 
            config.isEntityProtectedFromAttack())
            .setTooltip(class_2561.method_43470("If enabled, mobs in claims are protected from player damage"))
            .setSaveConsumer(config::setEntityProtectedFromAttack)
            .build());


            // Entity exception lists are built with buildEntityType, and their tooltips describe
            // entity IDs and entity tags.
            RegistryListEntryBuilder entityAttackIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Entity Attack Exceptions IDs"), false);
            entityAttackIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getEntityDamageProtectionExceptionsIds()))
            .setTooltip(class_2561.method_43470("Entity IDs that are exceptions to the general entity attack rule"))
            .setSaveConsumer(list -> config.setEntityDamageProtectionExceptionsIds(new ArrayList<>(list)));

            entityProtectionCategory.addEntry(entityAttackIdsBuilder.buildEntityType());

            RegistryListEntryBuilder entityAttackTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Entity Attack Exceptions Tags"), true);
            // Copies the entity damage tag field as the default and writes a fresh copy back on
            // save.
            entityAttackTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getEntityDamageProtectionExceptionsTags()))
            .setTooltip(class_2561.method_43470("Entity tags that are exceptions to the general entity attack rule"))
            .setSaveConsumer(list -> config.setEntityDamageProtectionExceptionsTags(new ArrayList<>(list)));

            entityProtectionCategory.addEntry(entityAttackTagsBuilder.buildEntityType());

        // Interaction protection for mobs has its own pair of lists, separate from the attack
        // exceptions above.
        entityProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect Mobs From Player Interaction"), 
            config.isEntityProtectedFromInteraction())
            .setTooltip(class_2561.method_43470("If enabled, mobs in claims are protected from player interaction"))
            .setSaveConsumer(config::setEntityProtectedFromInteraction)
            .build());

            RegistryListEntryBuilder entityInteractionIdsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Entity Interaction Exceptions IDs"), false);
            // Reads and writes the EntityInteractionProtection ID field, not the damage protection
            // field used by the attack lists.
            entityInteractionIdsBuilder
            .setDefaultValue(new ArrayList<>(config.getEntityInteractionProtectionExceptionsIds()))
            .setTooltip(class_2561.method_43470("Entity IDs that are exceptions to the general entity interaction rule"))
            .setSaveConsumer(list -> config.setEntityInteractionProtectionExceptionsIds(new ArrayList<>(list)));

            entityProtectionCategory.addEntry(entityInteractionIdsBuilder.buildEntityType());

            RegistryListEntryBuilder entityInteractionTagsBuilder = new RegistryListEntryBuilder(
                class_2561.method_43470("Reset"), class_2561.method_43470("Entity Interaction Exceptions Tags"), true);
            entityInteractionTagsBuilder
            .setDefaultValue(new ArrayList<>(config.getEntityInteractionProtectionExceptionsTags()))
            .setTooltip(class_2561.method_43470("Entity tags that are exceptions to the general entity interaction rule"))
            .setSaveConsumer(list -> config.setEntityInteractionProtectionExceptionsTags(new ArrayList<>(list)));

            entityProtectionCategory.addEntry(entityInteractionTagsBuilder.buildEntityType());

            // A single toggle with no exception lists, and the last entry in the entity tab.
            entityProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Protect From Hostile Mob"), 
            config.isProtectFromHostileMob())
            .setTooltip(class_2561.method_43470("All players in claims are protected from hostile mobs"))
            .setSaveConsumer(config::setProtectFromHostileMob)
            .build());


            //Environment Protection Category

            environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Fluid Flow Into Claim"), 
            config.isPreventFluidFlowIntoClaim())
            .setTooltip(class_2561.method_43470("If enabled, fluids cannot flow into this claim"))
            .setSaveConsumer(config::setPreventFluidFlowIntoClaim)
            .build());

        // The slider offers only the whole numbers 1 to 7, so the save consumer receives a value
        // in that range when the user saves.
        environmentProtectionCategory.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Fluid Placement Protection Radius"), 
            config.getFluidPlacementProtectionRadius(), 1, 7)
            .setTooltip(class_2561.method_43470("Radius of protection around the claim for fluid placement"))
            .setSaveConsumer(config::setFluidPlacementProtectionRadius)
            .build());

        // Stored only through setPreventFireSpreadAcrossClaim. No other entry on this screen
        // depends on it.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Fire Spread Across Claim"), 
            config.isPreventFireSpreadAcrossClaim())
            .setTooltip(class_2561.method_43470("If enabled, fire cannot spread across this claim"))
            .setSaveConsumer(config::setPreventFireSpreadAcrossClaim)
            .build());

        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Explosion"), 
            config.isPreventExplosion())
            .setTooltip(class_2561.method_43470("If enabled, explosions in this claim are prevented"))
            .setSaveConsumer(config::setPreventExplosion)
            .build());

        // Show Explosion Effects is stored separately and is not tied to the Prevent Explosion
        // toggle on this screen.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Explosion Effects"), 
            config.isShowExplosionEffects())
            .setTooltip(class_2561.method_43470("If enabled, explosions will show effects when they are blocked"))
            .setSaveConsumer(config::setShowExplosionEffects)
            .build());

        // The piston and dispenser toggles close the environment tab, and each writes only its own
        // boolean.
        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Piston Interaction"), 
            config.isPreventPistonInteraction())
            .setTooltip(class_2561.method_43470("If enabled, pistons cannot move blocks in this claim"))
            .setSaveConsumer(config::setPreventPistonInteraction)
            .build());

        environmentProtectionCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Prevent Dispenser Interaction"), 
            config.isPreventDispenserInteraction())
            .setTooltip(class_2561.method_43470("If enabled, dispensers cannot dispense items in this claim"))
            .setSaveConsumer(config::setPreventDispenserInteraction)
            .build());


        // Returns the built screen. Nothing is written to the config, stored or sent until the
        // user saves from this screen.
        return builder.build();
    }
}
