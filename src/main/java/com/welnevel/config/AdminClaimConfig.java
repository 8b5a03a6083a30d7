/*
 * Holds one set of claim protection settings for each admin claim type, and keeps them in three
 * places: a static cache, a TOML-like file per type and an NBT compound used for transfer. On
 * first use, getInstance fills the cache for a type. It either parses type.toml line by line
 * through loadConfigLineByLine and applySetting, or seeds the settings from ClaimConfig through
 * copyFrom and writes a new file. toNbt and fromNbt carry a config as a compound whose Type key
 * names the cache entry. updateFromClient copies such a config onto the cached instance and
 * rewrites its file with saveAdminClaimConfig. Lists go to the file in List.toString form and come
 * back through parseList.
 */
package com.welnevel.config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;

/**
 * Each instance is a flat record of settings plus its type. The field initializers below supply
 * the value of any setting that a file or compound leaves out.
 */
public class AdminClaimConfig {
    
    /**
     * Cache keyed by type name. getInstance fills it, updateInstance replaces entries and
     * updateFromClient edits entries in place. Callers that got an instance from here therefore
     * share the same object until updateInstance replaces it.
     */
    private static Map<String, AdminClaimConfig> INSTANCES = new HashMap<>();
    /**
     * Resolved once when the class loads, from the loader's config directory. Every type file sits
     * directly in this folder, and getClaimTypes lists it to find the known types.
     */
    private static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir().resolve("welnevel_admin_claims");
    /**
     * Cache key and file name stem. getInstance sets it and fromNbt reads it from the Type key.
     * Configs made by getTypeConfig's fallback, by fromFile alone or by the plain constructor keep
     * it null.
     */
    private String type;

    /**
     * Returns the cached instance when the type has one. Otherwise it returns a fresh object
     * holding the ClaimConfig values; that object is not stored in INSTANCES, has a null type and
     * causes no file to be read or written. Edits to that fallback object stay local to it.
     */
    public static AdminClaimConfig getTypeConfig(String type) {
        AdminClaimConfig config = new AdminClaimConfig();
        if (AdminClaimConfig.INSTANCES.get(type) != null) {
            config = AdminClaimConfig.INSTANCES.get(type);
        } else {
            config.copyFrom(ClaimConfig.getInstance());
        }
        return config;
    }

    public String getType() {
        return this.type;
    }

    public static String[] getClaimTypes() {
        // The filter keeps only names ending in .toml. listFiles returns null when the folder does
        // not exist yet or cannot be read, and the next line turns that into an empty array
        // instead of a NullPointerException.
        File[] claimFiles = CONFIG_DIR.toFile().listFiles((dir, name) -> name.endsWith(".toml"));
        if (claimFiles == null) return new String[0];
        String[] claimTypes = new String[claimFiles.length];
        for (int i = 0; i < claimFiles.length; i++)
            claimTypes[i] = claimFiles[i].getName().substring(0, claimFiles[i].getName().length() - 5);
        return claimTypes;
    }

    /**
     * Fills the cache for one type lazily. On a miss, an existing file is parsed; otherwise the
     * settings are copied from ClaimConfig and written to a new file at once, so the file exists
     * after the first call. Later calls return the same cached object without touching the disk,
     * so edits made to the file by hand afterwards are not seen through this method.
     */
    public static AdminClaimConfig getInstance(String type) {
        if (INSTANCES.get(type) == null) {
            // The file name is the type plus ".toml" under CONFIG_DIR. A type "arena" reads and
            // writes welnevel_admin_claims/arena.toml.
            File configFile = CONFIG_DIR.resolve(type + ".toml").toFile();
            if (configFile.exists())
                INSTANCES.put(type, fromFile(configFile));
            else {
                AdminClaimConfig config = new AdminClaimConfig();
                config.copyFrom(ClaimConfig.getInstance());
                // Must be set before saving, because saveAdminClaimConfig builds both the file
                // name and the header from getType(). A null type here would produce a file named
                // null.toml.
                config.type = type;
                INSTANCES.put(type, config);
                AdminClaimConfig.saveAdminClaimConfig(config);
            }
            // fromFile never sets the type, so a loaded instance gets it here. In the new-file
            // branch this repeats the assignment already made before saving.
            INSTANCES.get(type).type = type;
        }
        return INSTANCES.get(type);
    }
    
    /**
     * Parses one file into a new config that is not cached. Keys missing from the file keep the
     * field initializer defaults, not the ClaimConfig values. Only a missing file or a read error
     * falls back to copyFrom. Lines that fail are skipped one at a time inside
     * loadConfigLineByLine, so a partly broken file still loads what it can.
     */
    public static AdminClaimConfig fromFile(File file) {
        AdminClaimConfig config = new AdminClaimConfig();
        try {
            if (!file.exists()) {
                // A missing file is reported on standard output and answered with the ClaimConfig
                // values rather than an exception.
                System.out.println("[Welnevel] Admin claim config file does not exist: " + file.getPath());
                config.copyFrom(ClaimConfig.getInstance());
                return config;
            }
            // The whole file is read at once as UTF-8, which is the encoding saveAdminClaimConfig
            // writes.
            String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Splitting on \n alone leaves a trailing \r on each line of a file saved with CRLF
            // endings. The trim in loadConfigLineByLine removes it before keys and values are
            // split.
            String[] lines = content.split("\\n");
            loadConfigLineByLine(config, lines);
            System.out.println("[Welnevel] Successfully loaded admin claim config from: " + file.getPath());
        } catch (IOException e) {
            System.err.println("[Welnevel] Error reading config file: " + e.getMessage());
            e.printStackTrace();
            // The read fails before any line is applied, so the result is the field defaults
            // overlaid with the ClaimConfig values. claimColor keeps its default, because copyFrom
            // does not copy it.
            config.copyFrom(ClaimConfig.getInstance());
        }
        return config;
    }
    
    /**
     * Copies every setting of clientConfig onto the cached instance of the same type, then
     * rewrites that type's file. Nothing happens when clientConfig is null or its type has no
     * cache entry, so getInstance must already have run for that type. The cached object is
     * changed in place rather than replaced, so references already handed out see the new values.
     * Its type field is left as it was.
     */
    public static void updateFromClient(AdminClaimConfig clientConfig) {
        if (clientConfig == null || AdminClaimConfig.INSTANCES.get(clientConfig.type) == null) return;
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).enablePermissionSystem = clientConfig.enablePermissionSystem;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).claimColor = clientConfig.claimColor;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).showClaimBorder = clientConfig.showClaimBorder;
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockBreaking = clientConfig.preventBlockBreaking;
        // Each list is copied into a new ArrayList, so the cached instance shares no list object
        // with clientConfig. Later changes to the lists on either side do not reach the other.
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockBreakingExceptionsIds = new ArrayList<>(clientConfig.preventBlockBreakingExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockBreakingExceptionsTags = new ArrayList<>(clientConfig.preventBlockBreakingExceptionsTags);
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockPlacement = clientConfig.preventBlockPlacement;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockPlacementExceptionsIds = new ArrayList<>(clientConfig.preventBlockPlacementExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockPlacementExceptionsTags = new ArrayList<>(clientConfig.preventBlockPlacementExceptionsTags);
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockInteraction = clientConfig.preventBlockInteraction;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockInteractionExceptionsIds = new ArrayList<>(clientConfig.preventBlockInteractionExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventBlockInteractionExceptionsTags = new ArrayList<>(clientConfig.preventBlockInteractionExceptionsTags);
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventItemUse = clientConfig.preventItemUse;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventItemUseExceptionsIds = new ArrayList<>(clientConfig.preventItemUseExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventItemUseExceptionsTags = new ArrayList<>(clientConfig.preventItemUseExceptionsTags);
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventItemUseOnBlock = clientConfig.preventItemUseOnBlock;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventItemUseOnBlockExceptionsIds = new ArrayList<>(clientConfig.preventItemUseOnBlockExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventItemUseOnBlockExceptionsTags = new ArrayList<>(clientConfig.preventItemUseOnBlockExceptionsTags);
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).protectEveryonePvP = clientConfig.protectEveryonePvP;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventProjectileDamage = clientConfig.preventProjectileDamage;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).showProjectileEffects = clientConfig.showProjectileEffects;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityProtectedFromAttack = clientConfig.entityProtectedFromAttack;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityDamageProtectionExceptionsIds = new ArrayList<>(clientConfig.entityDamageProtectionExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityDamageProtectionExceptionsTags = new ArrayList<>(clientConfig.entityDamageProtectionExceptionsTags);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityProtectedFromInteraction = clientConfig.entityProtectedFromInteraction;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityInteractionProtectionExceptionsIds = new ArrayList<>(clientConfig.entityInteractionProtectionExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityInteractionProtectionExceptionsTags = new ArrayList<>(clientConfig.entityInteractionProtectionExceptionsTags);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).protectFromHostileMob = clientConfig.protectFromHostileMob;
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).protectEveryonePvP = clientConfig.protectEveryonePvP;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventProjectileDamage = clientConfig.preventProjectileDamage;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).showProjectileEffects = clientConfig.showProjectileEffects;
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityProtectedFromAttack = clientConfig.entityProtectedFromAttack;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityProtectedFromInteraction = clientConfig.entityProtectedFromInteraction;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityInteractionProtectionExceptionsIds = new ArrayList<>(clientConfig.entityInteractionProtectionExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityInteractionProtectionExceptionsTags = new ArrayList<>(clientConfig.entityInteractionProtectionExceptionsTags);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityDamageProtectionExceptionsIds = new ArrayList<>(clientConfig.entityDamageProtectionExceptionsIds);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).entityDamageProtectionExceptionsTags = new ArrayList<>(clientConfig.entityDamageProtectionExceptionsTags);
        AdminClaimConfig.INSTANCES.get(clientConfig.type).protectFromHostileMob = clientConfig.protectFromHostileMob;
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventFluidFlowIntoClaim = clientConfig.preventFluidFlowIntoClaim;
        // The radius is copied as given; neither this method nor the file parser checks its range.
        AdminClaimConfig.INSTANCES.get(clientConfig.type).fluidPlacementProtectionRadius = clientConfig.fluidPlacementProtectionRadius;
        
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventFireSpreadAcrossClaim = clientConfig.preventFireSpreadAcrossClaim;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventExplosion = clientConfig.preventExplosion;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).showExplosionEffects = clientConfig.showExplosionEffects;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventPistonInteraction = clientConfig.preventPistonInteraction;
        AdminClaimConfig.INSTANCES.get(clientConfig.type).preventDispenserInteraction = clientConfig.preventDispenserInteraction;
        
        // The file is written from clientConfig. Its type equals the cache key checked above, so
        // the output goes to the same type.toml that getInstance reads, and its values match those
        // just copied.
        saveAdminClaimConfig(clientConfig);
    }

    /**
     * Stores the given object itself under its type, replacing any earlier entry. Later
     * getInstance and getTypeConfig calls return that object, and updateFromClient edits it.
     * Unlike updateFromClient, this method writes no file, so the file on disk keeps the previous
     * settings. A null config or a null type is ignored.
     */
    public static void updateInstance(AdminClaimConfig config) {
        if (config == null || config.type == null) return;
        INSTANCES.put(config.type, config);
        System.out.println("[Welnevel] Updated admin claim config instance in memory: " + config.type);
    }

    /**
     * Applies key = value lines in file order. A key that appears twice ends with its last value,
     * because each occurrence is applied in turn.
     */
    private static void loadConfigLineByLine(AdminClaimConfig config, String[] lines) {
        for (String line : lines) {
            line = line.trim();
            // Blank lines, lines starting with # and bracketed section headers are skipped. The
            // section titles that saveAdminClaimConfig writes begin with "# [", so the # test
            // drops them. Only whole-line comments are recognized: text after a value, such as a
            // trailing # note, stays part of the value.
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("[")) continue;
            
            // The limit of 2 splits on the first = only, so a value may itself contain =. A line
            // without = gives one part and is skipped. For example, 'claimColor = "#00FF00"' gives
            // the key claimColor and, once trimmed, the value '"#00FF00"'.
            String[] parts = line.split("=", 2);
            if (parts.length != 2) continue;
            
            String key = parts[0].trim();
            String value = parts[1].trim();

            // Catching per line keeps one failing setting from stopping the rest of the file. The
            // key and the exception message go to standard error.
            try {
                applySetting(config, key, value);
            } catch (Exception e) {
                System.err.println("[Welnevel] Error applying setting " + key + ": " + e.getMessage());
            }
        }
    }

    /**
     * Reads a list written with List.toString, such as "[a, b]"; "[]" gives an empty list.
     */
    private static List<String> parseList(String value) {
        // Brackets are removed only when both are present; a bare value such as 'a, b' is split as
        // it stands. Example: '[minecraft:stone, minecraft:dirt]' becomes 'minecraft:stone,
        // minecraft:dirt', then two trimmed entries. Empty pieces are dropped, so '[]' gives no
        // entries and '[a,,b]' gives two. Quotes inside the brackets are kept, and an entry that
        // contains a comma is split in two.
        String inner = value.startsWith("[") && value.endsWith("]") ? value.substring(1, value.length() - 1) : value;
        List<String> list = new ArrayList<>();
        for (String part : inner.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private static void applySetting(AdminClaimConfig config, String key, String value) {
        
        // Removes one pair of surrounding double quotes; saveAdminClaimConfig writes quotes only
        // around claimColor. A value made of a single quote character passes both tests and makes
        // substring throw, which loadConfigLineByLine catches and logs.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }

        // A key that matches no case is ignored without any message. Booleans go through
        // Boolean.parseBoolean, which gives true only for 'true' in any letter case. Values such
        // as 'yes' or '1' therefore become false rather than failing.
        switch (key) {
            case "enablePermissionSystem":
                config.setEnablePermissionSystem(Boolean.parseBoolean(value));
                break;
            case "claimColor":
                config.setClaimColor(value);
                break;
            case "showClaimBorder":
                // The file key is showClaimBorder, while the accessors are named ShowClaimBorders;
                // both refer to the same field.
                config.setShowClaimBorders(Boolean.parseBoolean(value));
                break;
            case "preventBlockBreaking":
                config.setPreventBlockBreaking(Boolean.parseBoolean(value));
                break;
            case "preventBlockBreakingExceptionsIds":
                // Lists are read back in the "[a, b]" form that saveAdminClaimConfig writes.
                config.setPreventBlockBreakingExceptionsIds(parseList(value));
                break;
            case "preventBlockBreakingExceptionsTags":
                config.setPreventBlockBreakingExceptionsTags(parseList(value));
                break;
            case "preventBlockPlacement":
                config.setPreventBlockPlacement(Boolean.parseBoolean(value));
                break;
            case "preventBlockPlacementExceptionsIds":
                config.setPreventBlockPlacementExceptionsIds(parseList(value));
                break;
            case "preventBlockPlacementExceptionsTags":
                config.setPreventBlockPlacementExceptionsTags(parseList(value));
                break;
            case "preventBlockInteraction":
                config.setPreventBlockInteraction(Boolean.parseBoolean(value));
                break;
            case "preventBlockInteractionExceptionsIds":
                config.setPreventBlockInteractionExceptionsIds(parseList(value));
                break;
            case "preventBlockInteractionExceptionsTags":
                config.setPreventBlockInteractionExceptionsTags(parseList(value));
                break;
            case "preventItemUse":
                config.setPreventItemUse(Boolean.parseBoolean(value));
                break;
            case "preventItemUseExceptionsIds":
                config.setPreventItemUseExceptionsIds(parseList(value));
                break;
            case "preventItemUseExceptionsTags":
                config.setPreventItemUseExceptionsTags(parseList(value));
                break;
            case "preventItemUseOnBlock":
                config.setPreventItemUseOnBlock(Boolean.parseBoolean(value));
                break;
            case "preventItemUseOnBlockExceptionsIds":
                config.setPreventItemUseOnBlockExceptionsIds(parseList(value));
                break;
            case "preventItemUseOnBlockExceptionsTags":
                config.setPreventItemUseOnBlockExceptionsTags(parseList(value));
                break;
            case "protectEveryonePvP":
                config.setProtectEveryonePvP(Boolean.parseBoolean(value));
                break;
            case "preventProjectileDamage":
                config.setPreventProjectileDamage(Boolean.parseBoolean(value));
                break;
            case "showProjectileEffects":
                config.setShowProjectileEffects(Boolean.parseBoolean(value));
                break;
            case "entityProtectedFromAttack":
                config.setEntityProtectedFromAttack(Boolean.parseBoolean(value));
                break;
            case "entityProtectedFromInteraction":
                config.setEntityProtectedFromInteraction(Boolean.parseBoolean(value));
                break;
            case "entityInteractionProtectionExceptionsIds":
                config.setEntityInteractionProtectionExceptionsIds(parseList(value));
                break;
            case "entityInteractionProtectionExceptionsTags":
                config.setEntityInteractionProtectionExceptionsTags(parseList(value));
                break;
            case "entityDamageProtectionExceptionsIds":
                config.setEntityDamageProtectionExceptionsIds(parseList(value));
                break;
            case "entityDamageProtectionExceptionsTags":
                config.setEntityDamageProtectionExceptionsTags(parseList(value));
                break;
            case "protectFromHostileMob":
                config.setProtectFromHostileMob(Boolean.parseBoolean(value));
                break;
            case "preventFluidFlowIntoClaim":
                config.setPreventFluidFlowIntoClaim(Boolean.parseBoolean(value));
                break;
            case "fluidPlacementProtectionRadius":
                try {
                    // An invalid number such as '2.5' leaves the radius at its current value. For
                    // a config built by fromFile, that value is the default 1.
                    config.setFluidPlacementProtectionRadius(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    // Ignore invalid values
                }
                break;
            case "preventFireSpreadAcrossClaim":
                config.setPreventFireSpreadAcrossClaim(Boolean.parseBoolean(value));
                break;
            case "preventExplosion":
                config.setPreventExplosion(Boolean.parseBoolean(value));
                break;
            case "showExplosionEffects":
                config.setShowExplosionEffects(Boolean.parseBoolean(value));
                break;
            case "preventPistonInteraction":
                config.setPreventPistonInteraction(Boolean.parseBoolean(value));
                break;
            case "preventDispenserInteraction":
                config.setPreventDispenserInteraction(Boolean.parseBoolean(value));
                break;

        }
    }
    
    /**
     * Builds the whole file in memory and writes it in one call, replacing any earlier content.
     * Booleans and the radius print as plain text, claimColor in double quotes and each list
     * through List.toString, for example '[minecraft:stone, minecraft:dirt]', which is the form
     * parseList reads back. Write errors are logged and not thrown, so callers cannot tell whether
     * the file changed.
     */
    public static void saveAdminClaimConfig(AdminClaimConfig config) {
        StringBuilder fileContent = new StringBuilder();
        // getType() names both this header and the file. A null type is printed as the text null
        // in both places.
        fileContent.append(String.format("# Claimous %s Admin Claim Configuration\n", config.getType()));
        fileContent.append("# This config file is automatically generated and updated by the mod\n");
        fileContent.append("# IT'S NOT RECOMMENDED TO EDIT THIS FILE MANUALLY\n");
        fileContent.append("# CONFIGURATION CHANGES CAN BE MADE IN THE INGAME MENU\n");
        fileContent.append("# Use the command /claimous adminclaim config to open the ingame menu\n");
        fileContent.append("# Any manual changes should follow TOML syntax\n");
        fileContent.append("\n");

        // Section titles are written as comment lines, so loadConfigLineByLine skips them through
        // its # test instead of treating them as TOML tables.
        fileContent.append("# [General Settings]\n");
        fileContent.append("\n");

        fileContent.append("# Claim Color\n");
        fileContent.append("claimColor = \"").append(config.getClaimColor()).append("\"\n");

        fileContent.append("# Claim Border\n");
        fileContent.append("showClaimBorder = ").append(config.isShowClaimBorders()).append("\n");

        fileContent.append("# Permission System\n");
        fileContent.append("enablePermissionSystem = ").append(config.isEnablePermissionSystem()).append("\n");

        fileContent.append("\n");
        fileContent.append("# [Block and Item Protection Settings]\n");
        fileContent.append("\n");
        
        fileContent.append("preventBlockBreaking = ").append(config.isPreventBlockBreaking()).append("\n");
        // The list is printed through its toString, which separates entries with a comma and a
        // space. Entries that themselves contain commas would not read back as one entry.
        fileContent.append("preventBlockBreakingExceptionsIds = ").append(config.getPreventBlockBreakingExceptionsIds()).append("\n");
        fileContent.append("preventBlockBreakingExceptionsTags = ").append(config.getPreventBlockBreakingExceptionsTags()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("preventBlockPlacement = ").append(config.isPreventBlockPlacement()).append("\n");
        fileContent.append("preventBlockPlacementExceptionsIds = ").append(config.getPreventBlockPlacementExceptionsIds()).append("\n");
        fileContent.append("preventBlockPlacementExceptionsTags = ").append(config.getPreventBlockPlacementExceptionsTags()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("preventBlockInteraction = ").append(config.isPreventBlockInteraction()).append("\n");
        fileContent.append("preventBlockInteractionExceptionsIds = ").append(config.getPreventBlockInteractionExceptionsIds()).append("\n");
        fileContent.append("preventBlockInteractionExceptionsTags = ").append(config.getPreventBlockInteractionExceptionsTags()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("preventItemUse = ").append(config.isPreventItemUse()).append("\n");
        fileContent.append("preventItemUseExceptionsIds = ").append(config.getPreventItemUseExceptionsIds()).append("\n");
        fileContent.append("preventItemUseExceptionsTags = ").append(config.getPreventItemUseExceptionsTags()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("preventItemUseOnBlock = ").append(config.isPreventItemUseOnBlock()).append("\n");
        fileContent.append("preventItemUseOnBlockExceptionsIds = ").append(config.getPreventItemUseOnBlockExceptionsIds()).append("\n");
        fileContent.append("preventItemUseOnBlockExceptionsTags = ").append(config.getPreventItemUseOnBlockExceptionsTags()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("\n");
        fileContent.append("# [PvP and Projectiles Protection Settings]\n");
        fileContent.append("\n");

        fileContent.append("# PvP Protection\n");
        fileContent.append("protectEveryonePvP = ").append(config.isProtectEveryonePvP()).append("\n");
        fileContent.append("\n");

        fileContent.append("# Projectiles Protection\n");
        fileContent.append("preventProjectileDamage = ").append(config.isPreventProjectileDamage()).append("\n");
        fileContent.append("showProjectileEffects = ").append(config.isShowProjectileEffects()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("\n");
        fileContent.append("# [Entity Protection Settings]\n");
        
        fileContent.append("entityProtectedFromAttack = ").append(config.isEntityProtectedFromAttack()).append("\n");
        fileContent.append("entityDamageProtectionExceptionsIds = ").append(config.getEntityDamageProtectionExceptionsIds()).append("\n");
        fileContent.append("entityDamageProtectionExceptionsTags = ").append(config.getEntityDamageProtectionExceptionsTags()).append("\n");
        
        fileContent.append("entityProtectedFromInteraction = ").append(config.isEntityProtectedFromInteraction()).append("\n");
        fileContent.append("entityInteractionProtectionExceptionsIds = ").append(config.getEntityInteractionProtectionExceptionsIds()).append("\n");
        fileContent.append("entityInteractionProtectionExceptionsTags = ").append(config.getEntityInteractionProtectionExceptionsTags()).append("\n");
        
        fileContent.append("protectFromHostileMob = ").append(config.isProtectFromHostileMob()).append("\n");
        
        fileContent.append("\n");

        fileContent.append("\n");
        fileContent.append("# [Environment Protection Settings]\n");
        fileContent.append("\n");

        fileContent.append("preventFluidFlowIntoClaim = ").append(config.isPreventFluidFlowIntoClaim()).append("\n");
        fileContent.append("fluidPlacementProtectionRadius = ").append(config.getFluidPlacementProtectionRadius()).append("\n");
        fileContent.append("\n");

        fileContent.append("# Fire Protection\n");
        fileContent.append("preventFireSpreadAcrossClaim = ").append(config.isPreventFireSpreadAcrossClaim()).append("\n");
        fileContent.append("\n");

        fileContent.append("# Explosion Protection\n");
        fileContent.append("preventExplosion = ").append(config.isPreventExplosion()).append("\n");
        fileContent.append("showExplosionEffects = ").append(config.isShowExplosionEffects()).append("\n");
        fileContent.append("\n");

        fileContent.append("# Piston Protection\n");
        fileContent.append("preventPistonInteraction = ").append(config.isPreventPistonInteraction()).append("\n");
        fileContent.append("\n");

        fileContent.append("# Dispenser Protection\n");
        fileContent.append("preventDispenserInteraction = ").append(config.isPreventDispenserInteraction()).append("\n");

        try {
            // Creates the folder on the first save; the call does nothing when the folder already
            // exists.
            Files.createDirectories(CONFIG_DIR);
            // Files.write with no options creates the file, or truncates an existing one before
            // writing, so no stale lines remain from a longer earlier version.
            Files.write(CONFIG_DIR.resolve(config.getType() + ".toml"), fileContent.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("[Welnevel] Config saved successfully in: " + config.getType() + ".toml");
        } catch (IOException e) {
            System.err.println("[Welnevel] Error saving config: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // General Settings
    private boolean enablePermissionSystem = false;
    /**
     * Held as the text written to and read from the file; nothing here checks its format. copyFrom
     * leaves it unchanged, so configs seeded from ClaimConfig keep this default unless a file, a
     * compound or updateFromClient sets it.
     */
    private String claimColor = "#FF0000";
    private boolean showClaimBorder = true;
    
    // Block and Item Protection Settings
    private boolean preventBlockBreaking = true;
    /**
     * Exception lists hold ids or tag names as strings. copyFrom lowercases them, while values
     * read from the file or from a compound are kept exactly as written.
     */
    private List<String> preventBlockBreakingExceptionsIds = new ArrayList<>();
    private List<String> preventBlockBreakingExceptionsTags = new ArrayList<>();
    private boolean preventBlockPlacement = true;
    private List<String> preventBlockPlacementExceptionsIds = new ArrayList<>();
    private List<String> preventBlockPlacementExceptionsTags = new ArrayList<>();
    private boolean preventBlockInteraction = true;
    private List<String> preventBlockInteractionExceptionsIds = new ArrayList<>();
    private List<String> preventBlockInteractionExceptionsTags = new ArrayList<>();
    private boolean preventItemUse = true;
    private List<String> preventItemUseExceptionsIds = new ArrayList<>();
    private List<String> preventItemUseExceptionsTags = new ArrayList<>();
    /**
     * This field is sent in toNbt, set by copyFrom and updateFromClient, and read from and written
     * to the TOML file.
     */
    private boolean preventItemUseOnBlock = true;
    private List<String> preventItemUseOnBlockExceptionsIds = new ArrayList<>();
    private List<String> preventItemUseOnBlockExceptionsTags = new ArrayList<>();

    // Pvp and Projectiles Protection Settings
    private boolean protectEveryonePvP = true;
    private boolean preventProjectileDamage = true;
    private boolean showProjectileEffects = true;

    // Entity Protection Settings
    private boolean entityProtectedFromAttack = true;
    private boolean entityProtectedFromInteraction = true;
    private List<String> entityInteractionProtectionExceptionsIds = new ArrayList<>();
    private List<String> entityInteractionProtectionExceptionsTags = new ArrayList<>();
    private List<String> entityDamageProtectionExceptionsIds = new ArrayList<>();
    private List<String> entityDamageProtectionExceptionsTags = new ArrayList<>();
    private boolean protectFromHostileMob = true;
    
    // Environment Protection Settings
    private boolean preventFluidFlowIntoClaim = true;
    /**
     * Read from the file with Integer.parseInt and carried in the compound as an int. The default
     * 1 applies when neither source supplies a value.
     */
    private int fluidPlacementProtectionRadius = 1;
    private boolean preventFireSpreadAcrossClaim = true;
    private boolean preventExplosion = true;
    private boolean showExplosionEffects = true;
    private boolean preventPistonInteraction = true;
    private boolean preventDispenserInteraction = true;

    /**
     * Writes every setting into a new compound, under capitalized keys that fromNbt reads back by
     * name. Lists are stored through writeStringList, so an empty list is written as an empty list
     * rather than left out.
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();

        // General Settings
        // The type names the cached config that updateFromClient writes into.
        if (this.type != null) nbt.method_10582("Type", this.type);
        nbt.method_10582("ClaimColor", this.claimColor);
        
        // Mining and Breaking Protection Settings
        nbt.method_10556("PreventBlockBreaking", this.preventBlockBreaking);
        writeStringList(nbt, "PreventBlockBreakingExceptionsIds", this.preventBlockBreakingExceptionsIds);
        writeStringList(nbt, "PreventBlockBreakingExceptionsTags", this.preventBlockBreakingExceptionsTags);
        
        // Placing blocks Protection Settings
        nbt.method_10556("PreventBlockPlacement", this.preventBlockPlacement);
        writeStringList(nbt, "PreventBlockPlacementExceptionsIds", this.preventBlockPlacementExceptionsIds);
        writeStringList(nbt, "PreventBlockPlacementExceptionsTags", this.preventBlockPlacementExceptionsTags);
        
        // Block interaction Protection Settings
        nbt.method_10556("PreventBlockInteraction", this.preventBlockInteraction);
        writeStringList(nbt, "PreventBlockInteractionExceptionsIds", this.preventBlockInteractionExceptionsIds);
        writeStringList(nbt, "PreventBlockInteractionExceptionsTags", this.preventBlockInteractionExceptionsTags);

        // Item use Protection Settings
        nbt.method_10556("PreventItemUse", this.preventItemUse);
        writeStringList(nbt, "PreventItemUseExceptionsIds", this.preventItemUseExceptionsIds);
        writeStringList(nbt, "PreventItemUseExceptionsTags", this.preventItemUseExceptionsTags);

        // Item use on block Protection Settings
        nbt.method_10556("PreventItemUseOnBlock", this.preventItemUseOnBlock);
        writeStringList(nbt, "PreventItemUseOnBlockExceptionsIds", this.preventItemUseOnBlockExceptionsIds);
        writeStringList(nbt, "PreventItemUseOnBlockExceptionsTags", this.preventItemUseOnBlockExceptionsTags);

        // PvP and Projectiles Protection Settings
        nbt.method_10556("ProtectEveryonePvP", this.protectEveryonePvP);

        // Entity Protection Settings
        nbt.method_10556("EntityProtectedFromAttack", this.entityProtectedFromAttack);
        nbt.method_10556("EntityProtectedFromInteraction", this.entityProtectedFromInteraction);
        writeStringList(nbt, "EntityInteractionProtectionExceptionsIds", this.entityInteractionProtectionExceptionsIds);
        writeStringList(nbt, "EntityInteractionProtectionExceptionsTags", this.entityInteractionProtectionExceptionsTags);
        writeStringList(nbt, "EntityDamageProtectionExceptionsIds", this.entityDamageProtectionExceptionsIds);
        writeStringList(nbt, "EntityDamageProtectionExceptionsTags", this.entityDamageProtectionExceptionsTags);
        nbt.method_10556("ProtectFromHostileMob", this.protectFromHostileMob);

        // Environment Protection Settings
        nbt.method_10556("PreventFluidFlowIntoClaim", this.preventFluidFlowIntoClaim);
        nbt.method_10569("FluidPlacementProtectionRadius", this.fluidPlacementProtectionRadius);
        nbt.method_10556("PreventFireSpreadAcrossClaim", this.preventFireSpreadAcrossClaim);
        nbt.method_10556("ShowClaimBorder", this.showClaimBorder);
        nbt.method_10556("PreventExplosion", this.preventExplosion);
        nbt.method_10556("ShowExplosionEffects", this.showExplosionEffects);
        // The position of these keys in the compound does not matter, because fromNbt looks each
        // one up by its name.
        nbt.method_10556("PreventProjectileDamage", this.preventProjectileDamage);
        nbt.method_10556("ShowProjectileEffects", this.showProjectileEffects);
        nbt.method_10556("EnablePermissionSystem", this.enablePermissionSystem);
        nbt.method_10556("PreventPistonInteraction", this.preventPistonInteraction);
        nbt.method_10556("PreventDispenserInteraction", this.preventDispenserInteraction);

        return nbt;
    }

    /**
     * Builds a new, uncached config from a compound. Each scalar setting is assigned only when its
     * key passes the guard, so a missing key keeps the field default. The block and item exception
     * lists are read without a guard, but readStringList returns an empty list for a missing key,
     * which matches the default anyway.
     */
    public static AdminClaimConfig fromNbt(class_2487 nbt) {
        AdminClaimConfig config = new AdminClaimConfig();

        // General Settings
        if (nbt.method_10545("Type")) config.type = nbt.method_10558("Type");
        if (nbt.method_10545("ClaimColor")) config.claimColor = nbt.method_10558("ClaimColor");
        
        // Mining and Breaking Protection Settings
        if (nbt.method_10545("PreventBlockBreaking")) config.preventBlockBreaking = nbt.method_10577("PreventBlockBreaking");
        config.preventBlockBreakingExceptionsIds = readStringList(nbt, "PreventBlockBreakingExceptionsIds");
        config.preventBlockBreakingExceptionsTags = readStringList(nbt, "PreventBlockBreakingExceptionsTags");
        
        // Placing blocks Protection Settings
        if (nbt.method_10545("PreventBlockPlacement")) config.preventBlockPlacement = nbt.method_10577("PreventBlockPlacement");
        config.preventBlockPlacementExceptionsIds = readStringList(nbt, "PreventBlockPlacementExceptionsIds");
        config.preventBlockPlacementExceptionsTags = readStringList(nbt, "PreventBlockPlacementExceptionsTags");
        
        // Block interaction Protection Settings
        if (nbt.method_10545("PreventBlockInteraction")) config.preventBlockInteraction = nbt.method_10577("PreventBlockInteraction");
        config.preventBlockInteractionExceptionsIds = readStringList(nbt, "PreventBlockInteractionExceptionsIds");
        config.preventBlockInteractionExceptionsTags = readStringList(nbt, "PreventBlockInteractionExceptionsTags");

        // Item use Protection Settings
        if (nbt.method_10545("PreventItemUse")) config.preventItemUse = nbt.method_10577("PreventItemUse");
        config.preventItemUseExceptionsIds = readStringList(nbt, "PreventItemUseExceptionsIds");
        config.preventItemUseExceptionsTags = readStringList(nbt, "PreventItemUseExceptionsTags");

        // Item use on block Protection Settings
        if (nbt.method_10545("PreventItemUseOnBlock")) config.preventItemUseOnBlock = nbt.method_10577("PreventItemUseOnBlock");
        config.preventItemUseOnBlockExceptionsIds = readStringList(nbt, "PreventItemUseOnBlockExceptionsIds");
        config.preventItemUseOnBlockExceptionsTags = readStringList(nbt, "PreventItemUseOnBlockExceptionsTags");

        // PvP and Projectiles Protection Settings
        if (nbt.method_10545("ProtectEveryonePvP")) config.protectEveryonePvP = nbt.method_10577("ProtectEveryonePvP");

        // Entity Protection Settings
        if (nbt.method_10545("EntityProtectedFromAttack")) config.entityProtectedFromAttack = nbt.method_10577("EntityProtectedFromAttack");
        if (nbt.method_10545("EntityProtectedFromInteraction")) config.entityProtectedFromInteraction = nbt.method_10577("EntityProtectedFromInteraction");
        // The entity lists are guarded, unlike the block and item lists above; in both cases a
        // missing key ends as an empty list.
        if (nbt.method_10545("EntityInteractionProtectionExceptionsIds")) config.entityInteractionProtectionExceptionsIds = readStringList(nbt, "EntityInteractionProtectionExceptionsIds");
        if (nbt.method_10545("EntityInteractionProtectionExceptionsTags")) config.entityInteractionProtectionExceptionsTags = readStringList(nbt, "EntityInteractionProtectionExceptionsTags");
        if (nbt.method_10545("EntityDamageProtectionExceptionsIds")) config.entityDamageProtectionExceptionsIds = readStringList(nbt, "EntityDamageProtectionExceptionsIds");
        if (nbt.method_10545("EntityDamageProtectionExceptionsTags")) config.entityDamageProtectionExceptionsTags = readStringList(nbt, "EntityDamageProtectionExceptionsTags");
        if (nbt.method_10545("ProtectFromHostileMob")) config.protectFromHostileMob = nbt.method_10577("ProtectFromHostileMob");

        // Environment Protection Settings
        if (nbt.method_10545("PreventFluidFlowIntoClaim")) config.preventFluidFlowIntoClaim = nbt.method_10577("PreventFluidFlowIntoClaim");
        // Read as an int. A compound made by toNbt always carries this key, so the guard matters
        // only for compounds built elsewhere.
        if (nbt.method_10545("FluidPlacementProtectionRadius")) config.fluidPlacementProtectionRadius = nbt.method_10550("FluidPlacementProtectionRadius");
        if (nbt.method_10545("PreventFireSpreadAcrossClaim")) config.preventFireSpreadAcrossClaim = nbt.method_10577("PreventFireSpreadAcrossClaim");
        if (nbt.method_10545("ShowClaimBorder")) config.showClaimBorder = nbt.method_10577("ShowClaimBorder");
        if (nbt.method_10545("PreventExplosion")) config.preventExplosion = nbt.method_10577("PreventExplosion");
        if (nbt.method_10545("ShowExplosionEffects")) config.showExplosionEffects = nbt.method_10577("ShowExplosionEffects");
        if (nbt.method_10545("PreventProjectileDamage")) config.preventProjectileDamage = nbt.method_10577("PreventProjectileDamage");
        if (nbt.method_10545("ShowProjectileEffects")) config.showProjectileEffects = nbt.method_10577("ShowProjectileEffects");
        if (nbt.method_10545("EnablePermissionSystem")) config.enablePermissionSystem = nbt.method_10577("EnablePermissionSystem");
        if (nbt.method_10545("PreventPistonInteraction")) config.preventPistonInteraction = nbt.method_10577("PreventPistonInteraction");
        if (nbt.method_10545("PreventDispenserInteraction")) config.preventDispenserInteraction = nbt.method_10577("PreventDispenserInteraction");
        

        return config;
    }

    /**
     * Each string becomes one element of the new list, in list order. An empty input still stores
     * an empty list under the key.
     */
    private static void writeStringList(class_2487 nbt, String key, List<String> list) {
        class_2499 nbtList = new class_2499();
        for (String value : list) {
            nbtList.add(class_2519.method_23256(value));
        }
        nbt.method_10566(key, nbtList);
    }

    /**
     * Returns a new mutable list in every case, so callers never receive null. The list stays
     * empty when the key is absent or fails the check.
     */
    private static List<String> readStringList(class_2487 nbt, String key) {
        List<String> result = new ArrayList<>();
        if (nbt.method_10573(key, 9)) {
            class_2499 nbtList = nbt.method_10554(key, 8);
            for (int i = 0; i < nbtList.size(); i++) {
                result.add(nbtList.method_10608(i));
            }
        }
        return result;
    }
    
    public String getClaimColor() { return this.claimColor; }
    public void setClaimColor(String claimColor) { this.claimColor = claimColor; }
    public boolean isPreventBlockBreaking() { return this.preventBlockBreaking; }
    public void setPreventBlockBreaking(boolean preventBlockBreaking) { this.preventBlockBreaking = preventBlockBreaking; }
    /**
     * Getters return the stored list itself, and setters keep the list they are given without
     * copying it. Changes made through either reference therefore alter this config directly,
     * including a cached instance.
     */
    public List<String> getPreventBlockBreakingExceptionsIds() { return this.preventBlockBreakingExceptionsIds; }
    public void setPreventBlockBreakingExceptionsIds(List<String> ids) { this.preventBlockBreakingExceptionsIds = ids; }
    public List<String> getPreventBlockBreakingExceptionsTags() { return this.preventBlockBreakingExceptionsTags; }
    public void setPreventBlockBreakingExceptionsTags(List<String> tags) { this.preventBlockBreakingExceptionsTags = tags; }
    public boolean isPreventBlockPlacement() { return this.preventBlockPlacement; }
    public void setPreventBlockPlacement(boolean preventBlockPlacement) { this.preventBlockPlacement = preventBlockPlacement; }
    public List<String> getPreventBlockPlacementExceptionsIds() { return this.preventBlockPlacementExceptionsIds; }
    public void setPreventBlockPlacementExceptionsIds(List<String> ids) { this.preventBlockPlacementExceptionsIds = ids; }
    public List<String> getPreventBlockPlacementExceptionsTags() { return this.preventBlockPlacementExceptionsTags; }
    public void setPreventBlockPlacementExceptionsTags(List<String> tags) { this.preventBlockPlacementExceptionsTags = tags; }
    public boolean isPreventBlockInteraction() { return this.preventBlockInteraction; }
    public void setPreventBlockInteraction(boolean preventBlockInteraction) { this.preventBlockInteraction = preventBlockInteraction; }
    public List<String> getPreventBlockInteractionExceptionsIds() { return this.preventBlockInteractionExceptionsIds; }
    public void setPreventBlockInteractionExceptionsIds(List<String> ids) { this.preventBlockInteractionExceptionsIds = ids; }
    public List<String> getPreventBlockInteractionExceptionsTags() { return this.preventBlockInteractionExceptionsTags; }
    public void setPreventBlockInteractionExceptionsTags(List<String> tags) { this.preventBlockInteractionExceptionsTags = tags; }
    public boolean isPreventItemUse() { return this.preventItemUse; }
    public void setPreventItemUse(boolean preventItemUse) { this.preventItemUse = preventItemUse; }
    public List<String> getPreventItemUseExceptionsIds() { return this.preventItemUseExceptionsIds; }
    public void setPreventItemUseExceptionsIds(List<String> ids) { this.preventItemUseExceptionsIds = ids; }
    public List<String> getPreventItemUseExceptionsTags() { return this.preventItemUseExceptionsTags; }
    public void setPreventItemUseExceptionsTags(List<String> tags) { this.preventItemUseExceptionsTags = tags; }
    public boolean isPreventItemUseOnBlock() { return this.preventItemUseOnBlock; }
    public void setPreventItemUseOnBlock(boolean preventItemUseOnBlock) { this.preventItemUseOnBlock = preventItemUseOnBlock; }
    public List<String> getPreventItemUseOnBlockExceptionsIds() { return this.preventItemUseOnBlockExceptionsIds; }
    public void setPreventItemUseOnBlockExceptionsIds(List<String> ids) { this.preventItemUseOnBlockExceptionsIds = ids; }
    public List<String> getPreventItemUseOnBlockExceptionsTags() { return this.preventItemUseOnBlockExceptionsTags; }
    public void setPreventItemUseOnBlockExceptionsTags(List<String> tags) { this.preventItemUseOnBlockExceptionsTags = tags; }
    public boolean isProtectEveryonePvP() { return this.protectEveryonePvP; }
    public void setProtectEveryonePvP(boolean protectEveryonePvP) { this.protectEveryonePvP = protectEveryonePvP; }
    public boolean isEntityProtectedFromAttack() { return this.entityProtectedFromAttack; }
    public void setEntityProtectedFromAttack(boolean entityProtectedFromAttack) { this.entityProtectedFromAttack = entityProtectedFromAttack; }
    public boolean isEntityProtectedFromInteraction() { return this.entityProtectedFromInteraction; }
    public void setEntityProtectedFromInteraction(boolean entityProtectedFromInteraction) { this.entityProtectedFromInteraction = entityProtectedFromInteraction; }
    public List<String> getEntityInteractionProtectionExceptionsIds() { return this.entityInteractionProtectionExceptionsIds; }
    public void setEntityInteractionProtectionExceptionsIds(List<String> ids) { this.entityInteractionProtectionExceptionsIds = ids; }
    public List<String> getEntityInteractionProtectionExceptionsTags() { return this.entityInteractionProtectionExceptionsTags; }
    public void setEntityInteractionProtectionExceptionsTags(List<String> tags) { this.entityInteractionProtectionExceptionsTags = tags; }
    public List<String> getEntityDamageProtectionExceptionsIds() { return this.entityDamageProtectionExceptionsIds; }
    public void setEntityDamageProtectionExceptionsIds(List<String> ids) { this.entityDamageProtectionExceptionsIds = ids; }
    public List<String> getEntityDamageProtectionExceptionsTags() { return this.entityDamageProtectionExceptionsTags; }
    public void setEntityDamageProtectionExceptionsTags(List<String> tags) { this.entityDamageProtectionExceptionsTags = tags; }
    public boolean isProtectFromHostileMob() { return this.protectFromHostileMob; }
    public void setProtectFromHostileMob(boolean protectFromHostileMob) { this.protectFromHostileMob = protectFromHostileMob; }
    public boolean isPreventFluidFlowIntoClaim() { return this.preventFluidFlowIntoClaim; }
    public void setPreventFluidFlowIntoClaim(boolean preventFluidFlowIntoClaim) { this.preventFluidFlowIntoClaim = preventFluidFlowIntoClaim; }
    public int getFluidPlacementProtectionRadius() { return this.fluidPlacementProtectionRadius; }
    public void setFluidPlacementProtectionRadius(int fluidPlacementProtectionRadius) { this.fluidPlacementProtectionRadius = fluidPlacementProtectionRadius; }
    public boolean isPreventFireSpreadAcrossClaim() { return this.preventFireSpreadAcrossClaim; }
    public void setPreventFireSpreadAcrossClaim(boolean preventFireSpreadAcrossClaim) { this.preventFireSpreadAcrossClaim = preventFireSpreadAcrossClaim; }
    public boolean isShowClaimBorders() { return this.showClaimBorder; }
    public void setShowClaimBorders(boolean showClaimBorder) { this.showClaimBorder = showClaimBorder; }
    public boolean isPreventExplosion() { return this.preventExplosion; }
    public void setPreventExplosion(boolean preventExplosion) { this.preventExplosion = preventExplosion; }
    public boolean isShowExplosionEffects() { return this.showExplosionEffects; }
    public void setShowExplosionEffects(boolean showExplosionEffects) { this.showExplosionEffects = showExplosionEffects; }
    public boolean isPreventProjectileDamage() { return this.preventProjectileDamage; }
    public void setPreventProjectileDamage(boolean preventProjectileDamage) { this.preventProjectileDamage = preventProjectileDamage; }
    public boolean isShowProjectileEffects() { return this.showProjectileEffects; }
    public void setShowProjectileEffects(boolean showProjectileEffects) { this.showProjectileEffects = showProjectileEffects; }
    public boolean isEnablePermissionSystem() { return this.enablePermissionSystem; }
    public void setEnablePermissionSystem(boolean enablePermissionSystem) { this.enablePermissionSystem = enablePermissionSystem; }
    public boolean isPreventPistonInteraction() { return this.preventPistonInteraction; }
    public void setPreventPistonInteraction(boolean preventPistonInteraction) { this.preventPistonInteraction = preventPistonInteraction; }
    public boolean isPreventDispenserInteraction() { return this.preventDispenserInteraction; }
    public void setPreventDispenserInteraction(boolean preventDispenserInteraction) { this.preventDispenserInteraction = preventDispenserInteraction; }

    /**
     * Overwrites every setting except claimColor and type with the values of globalConfig. Each
     * exception list is copied into a new list with its entries lowercased, so 'Minecraft:Stone'
     * becomes 'minecraft:stone'. The global lists are neither shared nor changed by this copy.
     */
    public void copyFrom(ClaimConfig globalConfig) {
        this.enablePermissionSystem = globalConfig.isEnablePermissionSystem();
        this.showClaimBorder = globalConfig.isShowClaimBorders();
        
        this.preventBlockBreaking = globalConfig.isPreventBlockBreaking();
        this.preventBlockBreakingExceptionsIds = new ArrayList<>(globalConfig.getPreventBlockBreakingExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.preventBlockBreakingExceptionsTags = new ArrayList<>(globalConfig.getPreventBlockBreakingExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        
        this.preventBlockPlacement = globalConfig.isPreventBlockPlacement();
        this.preventBlockPlacementExceptionsIds = new ArrayList<>(globalConfig.getPreventBlockPlacementExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.preventBlockPlacementExceptionsTags = new ArrayList<>(globalConfig.getPreventBlockPlacementExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        
        this.preventBlockInteraction = globalConfig.isPreventBlockInteraction();
        this.preventBlockInteractionExceptionsIds = new ArrayList<>(globalConfig.getPreventBlockInteractionExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.preventBlockInteractionExceptionsTags = new ArrayList<>(globalConfig.getPreventBlockInteractionExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        
        this.preventItemUse = globalConfig.isPreventItemUse();
        this.preventItemUseExceptionsIds = new ArrayList<>(globalConfig.getPreventItemUseExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.preventItemUseExceptionsTags = new ArrayList<>(globalConfig.getPreventItemUseExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        
        this.preventItemUseOnBlock = globalConfig.isPreventItemUseOnBlock();
        this.preventItemUseOnBlockExceptionsIds = new ArrayList<>(globalConfig.getPreventItemUseOnBlockExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.preventItemUseOnBlockExceptionsTags = new ArrayList<>(globalConfig.getPreventItemUseOnBlockExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        
        // Flags are plain booleans and are copied by value; only the lists need new objects to
        // avoid sharing.
        this.protectEveryonePvP = globalConfig.isProtectEveryonePvP();
        this.preventProjectileDamage = globalConfig.isPreventProjectileDamage();
        this.showProjectileEffects = globalConfig.isShowProjectileEffects();
        
        this.entityProtectedFromAttack = globalConfig.isEntityProtectedFromAttack();
        this.entityProtectedFromInteraction = globalConfig.isEntityProtectedFromInteraction();
        this.entityInteractionProtectionExceptionsIds = new ArrayList<>(globalConfig.getEntityInteractionProtectionExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.entityInteractionProtectionExceptionsTags = new ArrayList<>(globalConfig.getEntityInteractionProtectionExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.entityDamageProtectionExceptionsIds = new ArrayList<>(globalConfig.getEntityDamageProtectionExceptionsIds().stream().map(String::toLowerCase).collect(Collectors.toList()));
        this.entityDamageProtectionExceptionsTags = new ArrayList<>(globalConfig.getEntityDamageProtectionExceptionsTags().stream().map(String::toLowerCase).collect(Collectors.toList()));
        
        this.protectFromHostileMob = globalConfig.isProtectFromHostileMob();
        
        this.preventFluidFlowIntoClaim = globalConfig.isPreventFluidFlowIntoClaim();
        // The radius is taken as it stands, with no range check, just as the file parser and
        // updateFromClient do.
        this.fluidPlacementProtectionRadius = globalConfig.getFluidPlacementProtectionRadius();
        
        this.preventFireSpreadAcrossClaim = globalConfig.isPreventFireSpreadAcrossClaim();
        this.preventExplosion = globalConfig.isPreventExplosion();
        this.showExplosionEffects = globalConfig.isShowExplosionEffects();
        
        this.preventPistonInteraction = globalConfig.isPreventPistonInteraction();
        this.preventDispenserInteraction = globalConfig.isPreventDispenserInteraction();
    }
}
