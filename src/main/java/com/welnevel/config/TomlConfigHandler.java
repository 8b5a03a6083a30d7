/*
 * Loads claim settings from a TOML file in the loader's config directory into a ClaimConfig, and
 * writes them back out. loadConfig creates the file from defaults when it is absent. Otherwise it
 * parses the whole file and hands the result to loadAllSettings, which runs eight group loaders in
 * turn. Each loader copies one key at a time onto the config, falling back to the current value or
 * a fixed default when a key is missing or has the wrong type. If the whole-file parse throws,
 * loadConfig splits the text at headers, retries each part and then single lines, and rewrites the
 * file through saveConfig.
 */
package com.welnevel.config;

import com.welnevel.claim.Claim;
import com.moandjiezana.toml.Toml;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Every member is static and the only state is the fixed path, so each call reads or writes the
 * file directly and works only on the ClaimConfig it is given. Loaders and saveConfig agree on key
 * names; a key renamed in one place must be renamed in the other, or in applySetting, to survive a
 * save and load.
 */
public class TomlConfigHandler {
    /**
     * FabricLoader.getInstance() is called while the class initialises, and the result is kept for
     * every later call. Both loadConfig and saveConfig use this one path, and each creates its
     * parent directory before touching the file.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("welnevel.toml");

    /**
     * Never throws to its caller: every path ends by returning a config, either one filled from
     * the file or a fresh ClaimConfig holding its constructor's values. The steps run in this
     * order: ensure the directory, handle a missing file, try a full TOML parse, and, if that
     * parse fails, run the section-by-section recovery, which also rewrites the file.
     */
    public static ClaimConfig loadConfig() {
        try {
            // Creating the directory first lets the save on the missing-file branch write without
            // failing. createDirectories does nothing when the directory already exists, so
            // running this on every load costs nothing.
            Files.createDirectories(CONFIG_PATH.getParent());
            
            // On a first run the default values are written, so the file then exists with every
            // key and its comment. The same defaults object is returned as it is, without parsing
            // what was just written.
            if (!Files.exists(CONFIG_PATH)) {
                ClaimConfig defaultConfig = new ClaimConfig();
                saveConfig(defaultConfig);
                System.out.println("[Welnevel] Created default config file");
                return defaultConfig;
            }

            // Starts from the ClaimConfig constructor's values. The loaders only overwrite fields,
            // so most keys that the file lacks or gets wrong leave the constructor's value in
            // place.
            ClaimConfig config = new ClaimConfig();
            Toml toml = null;
            
            try {
                // Parses the entire file in one go. A single syntax error anywhere makes this
                // throw and sends control to the recovery block below instead of to
                // loadAllSettings.
                toml = new Toml().read(CONFIG_PATH.toFile());
                if (toml == null) {
                    System.err.println("[Welnevel] Config file exists but is empty. Using defaults.");
                    return config;
                }
            } catch (Exception tomlException) {
                System.err.println("[Welnevel] Error parsing config file: " + tomlException.getMessage());
                System.err.println("[Welnevel] Will attempt to load valid parts of the configuration and use defaults for invalid parts.");
                
                // Maps a section name to the raw text of its key lines. Because this is a HashMap,
                // a repeated header replaces the text gathered under the earlier one, and the
                // sections are later visited in no fixed order.
                Map<String, String> sections = new HashMap<>();
                try {
                    // Reads the file again as UTF-8 text, the same charset saveConfig writes with.
                    // An IOException here lands in the readEx catch, which returns the config as
                    // it stands.
                    String content = new String(Files.readAllBytes(CONFIG_PATH), StandardCharsets.UTF_8);
                    // Splitting on line feeds leaves a trailing carriage return on files with CRLF
                    // line endings. The trim in the loop removes it, so a line such as '[Visual
                    // Settings]' followed by a carriage return is still recognised as a header.
                    String[] lines = content.split("\\n");
                    
                    // Keys that appear before any header are gathered under "Global", which
                    // loadConfigSection reads like a whole file.
                    String currentSection = "Global";
                    StringBuilder sectionContent = new StringBuilder();
                    
                    for (String line : lines) {
                        line = line.trim();
                        // Blank lines and comment lines are dropped. saveConfig writes its section
                        // titles as comments, for example '# [Visual Settings]'. A file written by
                        // this class therefore has no real headers, and all of its keys are
                        // gathered into the Global section.
                        if (line.isEmpty() || line.startsWith("#")) continue;
                        
                        // A line counts as a header only if it both starts with '[' and ends with
                        // ']'. A name that has no case in loadConfigSection's switch is still
                        // gathered here, but its keys are then ignored.
                        if (line.startsWith("[") && line.endsWith("]")) {
                            // Text gathered so far is stored before the section name changes. A
                            // header with no key lines under it stores nothing, so it never
                            // reaches loadConfigSection.
                            if (sectionContent.length() > 0) {
                                sections.put(currentSection, sectionContent.toString());
                                sectionContent = new StringBuilder();
                            }
                            // For '[Logging Settings]', the substring from index 1 to length minus
                            // 1 is 'Logging Settings', which selects loadLoggingSettings. Spaces
                            // inside the brackets are kept, so '[ Logging Settings ]' yields a
                            // name that the switch does not match.
                            currentSection = line.substring(1, line.length() - 1);
                        } else {
                            // Every other line joins the current section's text, with its line
                            // feed restored. This includes a line that starts with '[' but does
                            // not end with ']'.
                            sectionContent.append(line).append("\n");
                        }
                    }
                    
                    // Stores the last section. The loop never closes it because no header follows
                    // it.
                    if (sectionContent.length() > 0) {
                        sections.put(currentSection, sectionContent.toString());
                    }
                    
                    // Each section is parsed on its own, so a syntax error in one section does not
                    // stop the others from loading.
                    for (Map.Entry<String, String> entry : sections.entrySet()) {
                        try {
                            // The section text is read as a standalone TOML document, so its keys
                            // sit at the top level, which is where the group loaders look them up.
                            Toml sectionToml = new Toml().read(entry.getValue());
                            loadConfigSection(config, entry.getKey(), sectionToml);
                        } catch (Exception sectionEx) {
                            System.err.println("[Welnevel] Error parsing section " + entry.getKey() + ": " + sectionEx.getMessage());
                            // The lines that parse on their own are kept, so a bad line loses
                            // only its own setting.
                            StringBuilder validLines = new StringBuilder();
                            // Each line is tried as a document by itself. 'show_claim_borders =
                            // yes' throws and is skipped, while 'show_claim_borders = true' is
                            // kept. A value written across more than one line fails when read
                            // alone, so it is skipped as well.
                            for (String sectionLine : entry.getValue().split("\n")) {
                                try {
                                    new Toml().read(sectionLine);
                                    validLines.append(sectionLine).append("\n");
                                } catch (Exception lineEx) {
                                    System.err.println("[Welnevel] Skipping invalid config line: " + sectionLine);
                                }
                            }
                            // The kept lines are parsed together and loaded. If no line survived,
                            // this is an empty document and the loaders fall back to their
                            // defaults. If this parse itself throws, the exception escapes to the
                            // readEx catch, which returns the config with whatever was set before
                            // it.
                            loadConfigSection(config, entry.getKey(), new Toml().read(validLines.toString()));
                        }
                    }
                    
                    // Runs only when no section gathered any line. In that case applySetting is
                    // tried on the raw lines as a last pass, without a TOML parser.
                    if (sections.isEmpty()) {
                        loadConfigLineByLine(config, lines);
                    }
                    
                    // Rewrites the file from the recovered values, so the file on disk then holds
                    // saveConfig's output instead of the text that failed to parse. saveConfig
                    // logs and swallows its own IOException, so the return below is still reached.
                    saveConfig(config);
                    return config;
                    
                } catch (Exception readEx) {
                    // The file is not rewritten on this path. The returned config keeps any values
                    // the recovery set before the failure.
                    System.err.println("[Welnevel] Error reading config file: " + readEx.getMessage());
                    return config;
                }
            }

            // The normal path: the file parsed as a whole, so all eight loaders read from the same
            // top-level table.
            loadAllSettings(config, toml);
            return config;
            
        } catch (Exception e) {
            // Reached for failures outside the parse blocks, such as directory creation. The fresh
            // config returned here discards any values set before the failure.
            System.err.println("[Welnevel] Error accessing config file: " + e.getMessage());
            e.printStackTrace();
            System.out.println("[Welnevel] Using default configuration due to file access error");
            return new ClaimConfig();
        }
    }

    /**
     * Routes one recovered section to the loader whose name matches the header text exactly, with
     * case and spaces significant. 'Global' runs all eight loaders, because keys without a header
     * may belong to any group. A name with no case falls out of the switch and is ignored.
     */
    private static void loadConfigSection(ClaimConfig config, String section, Toml toml) {
        if (toml == null) return;
        
        switch (section) {
            case "Global":
                loadAllSettings(config, toml);
                break;
            case "Global Claim Configuration":
                loadGlobalClaimSettings(config, toml);
                break;
            case "Block and Item Protection Settings":
                loadBlockAndItemProtectionSettings(config, toml);
                break;
            case "PvP and Projectile Protection Settings":
                loadPvpAndProjectileSettings(config, toml);
                break;
            case "Entity Protection Settings":
                loadEntitySettings(config, toml);
                break;
            case "Essence System Settings":
                loadEssenceSystemSettings(config, toml);
                break;
            case "Environment Protection Settings":
                loadEnvironmentSettings(config, toml);
                break;
            case "Visual Settings":
                loadVisualSettings(config, toml);
                break;
            case "Logging Settings":
                loadLoggingSettings(config, toml);
                break;
        }
    }

    /**
     * Applies 'key = value' lines with no TOML parser. Lines without '=' are skipped. Each line
     * goes to applySetting, which only knows a subset of the keys.
     */
    private static void loadConfigLineByLine(ClaimConfig config, String[] lines) {
        for (String line : lines) {
            line = line.trim();
            // Headers and comments carry no setting. Lines starting with '[' are skipped whether
            // or not they close with ']'.
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("[")) continue;
            
            // The limit of 2 splits only at the first '=', so 'tier0_claim_color = "#a=b"' gives
            // the key 'tier0_claim_color' and the value '"#a=b"' with its quotes still on.
            String[] parts = line.split("=", 2);
            if (parts.length != 2) continue;
            
            String key = parts[0].trim();
            String value = parts[1].trim();
            
            // A failure in one setting is logged and the loop moves on, so one bad line costs only
            // its own key.
            try {
                applySetting(config, key, value);
            } catch (Exception e) {
                System.err.println("[Welnevel] Error applying setting " + key + ": " + e.getMessage());
            }
        }
    }

    /**
     * Maps a raw text value onto the config by key name. It covers a subset of the keys that
     * saveConfig writes; keys with no case, such as the block exception lists, the essence
     * settings and the particle settings, are ignored.
     */
    private static void applySetting(ClaimConfig config, String key, String value) {
        // Strips one pair of surrounding double quotes, so '"#FF0000"' becomes '#FF0000'. Single
        // quotes and unquoted values pass through as they are.
        if (value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        
        // Keys are matched exactly and case-sensitively. A key with a typo or different letter
        // case is skipped silently, with nothing logged.
        switch (key) {
            case "tier0_claim_size":
                // Integer settings ignore a value that does not parse, such as '64.5' or an empty
                // string, and leave the current value. The empty catch blocks are how a bad number
                // is skipped without a log line.
                try { config.setTierClaimSize(Claim.Tier.TIER_0, Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "tier1_claim_size":
                try { config.setTierClaimSize(Claim.Tier.TIER_1, Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "tier2_claim_size":
                try { config.setTierClaimSize(Claim.Tier.TIER_2, Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "min_claim_height":
                try { config.setMinClaimHeight(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "max_claim_height":
                try { config.setMaxClaimHeight(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "prevent_block_breaking":
                // Boolean.parseBoolean gives true only for 'true' in any letter case. Any other
                // text, such as 'yes' or '1', sets the flag to false rather than leaving it
                // unchanged.
                config.setPreventBlockBreaking(Boolean.parseBoolean(value));
                break;
            case "prevent_block_placement":
                config.setPreventBlockPlacement(Boolean.parseBoolean(value));
                break;
            case "prevent_block_interaction":
                config.setPreventBlockInteraction(Boolean.parseBoolean(value));
                break;
            case "prevent_item_use":
                config.setPreventItemUse(Boolean.parseBoolean(value));
                break;
            case "protect_owner_pvp":
                config.setProtectOwnerPvP(Boolean.parseBoolean(value));
                break;
            case "protect_everyone_pvp":
                config.setProtectEveryonePvP(Boolean.parseBoolean(value));
                break;
            case "protect_entity_from_attack":
                config.setEntityProtectedFromAttack(Boolean.parseBoolean(value));
                break;
            case "protect_entity_from_interaction":
                config.setEntityProtectedFromInteraction(Boolean.parseBoolean(value));
                break;
            case "protect_entity_from_interaction_exceptions_ids":
                // The value is split on commas with no trimming, so 'a, b' yields 'a' and ' b'
                // with its leading space. List.of returns an immutable list. A TOML array written
                // with brackets and quotes is split the same way, with those characters left in
                // the items.
                config.setEntityInteractionProtectionExceptionsIds(List.of(value.split(",")));
                break;
            case "protect_entity_from_interaction_exceptions_tags":
                config.setEntityInteractionProtectionExceptionsTags(List.of(value.split(",")));
                break;
            case "protect_entity_from_attack_exceptions_ids":
                config.setEntityDamageProtectionExceptionsIds(List.of(value.split(",")));
                break;
            case "protect_entity_from_attack_exceptions_tags":
                config.setEntityDamageProtectionExceptionsTags(List.of(value.split(",")));
                break;
            case "protect_from_hostile_mob":
                config.setProtectFromHostileMob(Boolean.parseBoolean(value));
                break;
            case "prevent_fluid_flow_into_claim":
                config.setPreventFluidFlowIntoClaim(Boolean.parseBoolean(value));
                break;
            case "fluid_placement_protection_radius":
                try { config.setFluidPlacementProtectionRadius(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "prevent_fire_spread_across_claim":
                config.setPreventFireSpreadAcrossClaim(Boolean.parseBoolean(value));
                break;
            case "prevent_explosion":
                config.setPreventExplosion(Boolean.parseBoolean(value));
                break;
            case "show_explosion_effects":
                config.setShowExplosionEffects(Boolean.parseBoolean(value));
                break;
            case "prevent_projectile_damage":
                config.setPreventProjectileDamage(Boolean.parseBoolean(value));
                break;
            case "prevent_piston_interaction":
                config.setPreventPistonInteraction(Boolean.parseBoolean(value));
                break;
            case "prevent_dispenser_interaction":
                config.setPreventDispenserInteraction(Boolean.parseBoolean(value));
                break;
            case "show_claim_borders":
                config.setShowClaimBorders(Boolean.parseBoolean(value));
                break;
            case "tier0_claim_color":
                // Colours are stored exactly as given after the quote stripping, with no check of
                // the hex form.
                config.setTier0ClaimColor(value);
                break;
            case "tier1_claim_color":
                config.setTier1ClaimColor(value);
                break;
            case "tier2_claim_color":
                config.setTier2ClaimColor(value);
                break;
            case "log_claim_creation":
                config.setLogClaimCreation(Boolean.parseBoolean(value));
                break;
            case "log_claim_removal":
                config.setLogClaimRemoval(Boolean.parseBoolean(value));
                break;
            case "log_claim_modification":
                config.setLogClaimModification(Boolean.parseBoolean(value));
                break;
            case "log_player_warnings":
                config.setLogPlayerWarnings(Boolean.parseBoolean(value));
                break;
            case "log_periodic_stats":
                config.setLogPeriodicStats(Boolean.parseBoolean(value));
                break;
            case "periodic_stats_interval":
                try { config.setPeriodicStatsInterval(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "log_config_changes":
                config.setLogConfigChanges(Boolean.parseBoolean(value));
                break;
            case "log_debug_info":
                config.setLogDebugInfo(Boolean.parseBoolean(value));
                break;
            case "min_permission_level_to_bypass":
                // 'min_permission_level_to_bypass = 2' sets 2; '2.0' fails Integer.parseInt and
                // leaves the level unchanged.
                try { config.setMinPermissionLevelToBypass(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "max_claims_per_player":
                try { config.setMaxClaimsPerPlayer(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "min_distance_between_claims":
                try { config.setMinDistanceBetweenClaims(Integer.parseInt(value)); } 
                catch (NumberFormatException e) {}
                break;
            case "enable_permission_system":
                config.setEnablePermissionSystem(Boolean.parseBoolean(value));
                break;
            case "allow_permission_management_sharing":
                config.setAllowPermissionManagementSharing(Boolean.parseBoolean(value));
                break;
        }
    }

    /**
     * Runs every group loader on one document. Each loader catches its own failures, so one group
     * failing does not stop the groups after it from loading.
     */
    private static void loadAllSettings(ClaimConfig config, Toml toml) {
        loadGlobalClaimSettings(config, toml);
        loadBlockAndItemProtectionSettings(config, toml);
        loadPvpAndProjectileSettings(config, toml);
        loadEntitySettings(config, toml);
        loadEssenceSystemSettings(config, toml);
        loadEnvironmentSettings(config, toml);
        loadVisualSettings(config, toml);
        loadLoggingSettings(config, toml);
    }

    // Global claim settings
    private static void loadGlobalClaimSettings(ClaimConfig config, Toml toml) {
        // Any exception other than ClassCastException from a getLong call reaches the outer catch.
        // It logs and skips every key after the failing one in this group.
        try {
            // Claim size settings
            try {
                // Numeric keys follow one pattern: getLong with the current value as default,
                // then, on ClassCastException, a getDouble whose result is truncated, then, on any
                // further failure, the current value set back unchanged. 'tier0_claim_size = 48.9'
                // fails as a long, reads as 48.9 and sets 48.
                config.setTierClaimSize(Claim.Tier.TIER_0, toml.getLong("tier0_claim_size", (long) config.getTierClaimSize(Claim.Tier.TIER_0)).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("tier0_claim_size");
                    // intValue drops the fraction toward zero, so 31.9 becomes 31 and -2.7 becomes
                    // -2. A null result means the key is absent, so the current size is kept.
                    config.setTierClaimSize(Claim.Tier.TIER_0, doubleValue != null ? doubleValue.intValue() : config.getTierClaimSize(Claim.Tier.TIER_0));
                } catch (Exception ex) {
                    // Setting the field to its own value is a no-op that keeps whatever size was
                    // set before this block.
                    config.setTierClaimSize(Claim.Tier.TIER_0, config.getTierClaimSize(Claim.Tier.TIER_0));
                }
            }
            
            try {
                // Long.intValue keeps only the low 32 bits, so a size of 4294967297 in the file
                // becomes 1.
                config.setTierClaimSize(Claim.Tier.TIER_1, toml.getLong("tier1_claim_size", (long) config.getTierClaimSize(Claim.Tier.TIER_1)).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("tier1_claim_size");
                    config.setTierClaimSize(Claim.Tier.TIER_1, doubleValue != null ? doubleValue.intValue() : config.getTierClaimSize(Claim.Tier.TIER_1));
                } catch (Exception ex) {
                    config.setTierClaimSize(Claim.Tier.TIER_1, config.getTierClaimSize(Claim.Tier.TIER_1));
                }
            }
            
            try {
                config.setTierClaimSize(Claim.Tier.TIER_2, toml.getLong("tier2_claim_size", (long) config.getTierClaimSize(Claim.Tier.TIER_2)).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("tier2_claim_size");
                    config.setTierClaimSize(Claim.Tier.TIER_2, doubleValue != null ? doubleValue.intValue() : config.getTierClaimSize(Claim.Tier.TIER_2));
                } catch (Exception ex) {
                    config.setTierClaimSize(Claim.Tier.TIER_2, config.getTierClaimSize(Claim.Tier.TIER_2));
                }
            }
            
            // Claim height settings
            try {
                // Minimum and maximum heights are read independently; no ordering check between
                // them is made here.
                config.setMinClaimHeight(toml.getLong("min_claim_height", (long) config.getMinClaimHeight()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("min_claim_height");
                    config.setMinClaimHeight(doubleValue != null ? doubleValue.intValue() : config.getMinClaimHeight());
                } catch (Exception ex) {
                    config.setMinClaimHeight(config.getMinClaimHeight());
                }
            }
            
            try {
                config.setMaxClaimHeight(toml.getLong("max_claim_height", (long) config.getMaxClaimHeight()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("max_claim_height");
                    config.setMaxClaimHeight(doubleValue != null ? doubleValue.intValue() : config.getMaxClaimHeight());
                } catch (Exception ex) {
                    config.setMaxClaimHeight(config.getMaxClaimHeight());
                }
            }
            
            try {
                config.setMinPermissionLevelToBypass(toml.getLong("min_permission_level_to_bypass", (long) config.getMinPermissionLevelToBypass()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("min_permission_level_to_bypass");
                    config.setMinPermissionLevelToBypass(doubleValue != null ? doubleValue.intValue() : config.getMinPermissionLevelToBypass());
                } catch (Exception ex) {
                    config.setMinPermissionLevelToBypass(config.getMinPermissionLevelToBypass());
                }
            }
            
            try {
                config.setMaxClaimsPerPlayer(toml.getLong("max_claims_per_player", (long) config.getMaxClaimsPerPlayer()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("max_claims_per_player");
                    config.setMaxClaimsPerPlayer(doubleValue != null ? doubleValue.intValue() : config.getMaxClaimsPerPlayer());
                } catch (Exception ex) {
                    config.setMaxClaimsPerPlayer(config.getMaxClaimsPerPlayer());
                }
            }
            
            try {
                config.setMinDistanceBetweenClaims(toml.getLong("min_distance_between_claims", (long) config.getMinDistanceBetweenClaims()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("min_distance_between_claims");
                    config.setMinDistanceBetweenClaims(doubleValue != null ? doubleValue.intValue() : config.getMinDistanceBetweenClaims());
                } catch (Exception ex) {
                    config.setMinDistanceBetweenClaims(config.getMinDistanceBetweenClaims());
                }
            }
            
            // Permission system settings
            try {
                // Booleans have no numeric fallback. A value of the wrong type, such as the quoted
                // string "true", makes getBoolean throw, and the current flag is kept.
                config.setEnablePermissionSystem(toml.getBoolean("enable_permission_system", config.isEnablePermissionSystem()));
            } catch (Exception e) {
                config.setEnablePermissionSystem(config.isEnablePermissionSystem());
            }
            
            try {
                config.setAllowPermissionManagementSharing(toml.getBoolean("allow_permission_management_sharing", config.isAllowPermissionManagementSharing()));
            } catch (Exception e) {
                config.setAllowPermissionManagementSharing(config.isAllowPermissionManagementSharing());
            }
            
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading claim size settings: " + e.getMessage());
        }
    }

    // Block and Item Protection settings
    private static void loadBlockAndItemProtectionSettings(ClaimConfig config, Toml toml) {
        // Unlike the flags, each exception list falls back to a new empty list, not to the
        // config's current list.
        try {
            // Block protection settings
            try {
                config.setPreventBlockBreaking(toml.getBoolean("prevent_block_breaking", config.isPreventBlockBreaking()));
            } catch (Exception e) {
                config.setPreventBlockBreaking(config.isPreventBlockBreaking());
            }
            
            try {
                // A missing key yields the empty default, so any list set earlier is cleared, for
                // example one loaded from another section during recovery.
                config.setPreventBlockBreakingExceptionsIds(toml.getList("prevent_block_breaking_exceptions_ids", new ArrayList<String>()));
            } catch (Exception e) {
                // A present key holding a value that is not an array ends here and also leaves an
                // empty list.
                config.setPreventBlockBreakingExceptionsIds(new ArrayList<>());
            }
            
            try {
                config.setPreventBlockBreakingExceptionsTags(toml.getList("prevent_block_breaking_exceptions_tags", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventBlockBreakingExceptionsTags(new ArrayList<>());
            }
            
            // Block placement settings
            try {
                config.setPreventBlockPlacement(toml.getBoolean("prevent_block_placement", config.isPreventBlockPlacement()));
            } catch (Exception e) {
                config.setPreventBlockPlacement(config.isPreventBlockPlacement());
            }
            
            try {
                config.setPreventBlockPlacementExceptionsIds(toml.getList("prevent_block_placement_exceptions_ids", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventBlockPlacementExceptionsIds(new ArrayList<>());
            }
            
            try {
                config.setPreventBlockPlacementExceptionsTags(toml.getList("prevent_block_placement_exceptions_tags", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventBlockPlacementExceptionsTags(new ArrayList<>());
            }
            
            // Block interaction settings
            try {
                config.setPreventBlockInteraction(toml.getBoolean("prevent_block_interaction", config.isPreventBlockInteraction()));
            } catch (Exception e) {
                config.setPreventBlockInteraction(config.isPreventBlockInteraction());
            }
            
            try {
                config.setPreventBlockInteractionExceptionsIds(toml.getList("prevent_block_interaction_exceptions_ids", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventBlockInteractionExceptionsIds(new ArrayList<>());
            }
            
            try {
                config.setPreventBlockInteractionExceptionsTags(toml.getList("prevent_block_interaction_exceptions_tags", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventBlockInteractionExceptionsTags(new ArrayList<>());
            }
            
            // Item use settings
            try {
                config.setPreventItemUse(toml.getBoolean("prevent_item_use", config.isPreventItemUse()));
            } catch (Exception e) {
                config.setPreventItemUse(config.isPreventItemUse());
            }
            
            try {
                config.setPreventItemUseExceptionsIds(toml.getList("prevent_item_use_exceptions_ids", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventItemUseExceptionsIds(new ArrayList<>());
            }
            
            try {
                config.setPreventItemUseExceptionsTags(toml.getList("prevent_item_use_exceptions_tags", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventItemUseExceptionsTags(new ArrayList<>());
            }
            
            // Item use on block settings
            try {
                config.setPreventItemUseOnBlock(toml.getBoolean("prevent_item_use_on_block", config.isPreventItemUseOnBlock()));
            } catch (Exception e) {
                config.setPreventItemUseOnBlock(config.isPreventItemUseOnBlock());
            }
            
            try {
                config.setPreventItemUseOnBlockExceptionsIds(toml.getList("prevent_item_use_on_block_exceptions_ids", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventItemUseOnBlockExceptionsIds(new ArrayList<>());
            }
            
            try {
                config.setPreventItemUseOnBlockExceptionsTags(toml.getList("prevent_item_use_on_block_exceptions_tags", new ArrayList<String>()));
            } catch (Exception e) {
                config.setPreventItemUseOnBlockExceptionsTags(new ArrayList<>());
            }
            
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading protection settings: " + e.getMessage());
        }
    }

    // PvP and Projectile Protection settings
    private static void loadPvpAndProjectileSettings(ClaimConfig config, Toml toml) {
        // Flags keep their current value when missing. The two scale and density settings are
        // floats and use the reverse of the integer pattern: double first, then long.
        try {
            // PvP protection settings
            try {
                config.setProtectOwnerPvP(toml.getBoolean("protect_owner_pvp", config.isProtectOwnerPvP()));
            } catch (Exception e) {
                config.setProtectOwnerPvP(config.isProtectOwnerPvP());
            }
            
            try {
                config.setProtectEveryonePvP(toml.getBoolean("protect_everyone_pvp", config.isProtectEveryonePvP()));
            } catch (Exception e) {
                config.setProtectEveryonePvP(config.isProtectEveryonePvP());
            }
            
            // Projectile protection settings
            try {
                config.setPreventProjectileDamage(toml.getBoolean("prevent_projectile_damage", config.isPreventProjectileDamage()));
            } catch (Exception e) {
                config.setPreventProjectileDamage(config.isPreventProjectileDamage());
            }
            
            // Projectile visual effects settings
            try {
                config.setShowProjectileEffects(toml.getBoolean("show_projectile_effects", config.isShowProjectileEffects()));
            } catch (Exception e) {
                config.setShowProjectileEffects(config.isShowProjectileEffects());
            }
            
            try {
                // The current float is widened to a double as the default, and floatValue narrows
                // the result back. 0.1 therefore becomes the nearest float, slightly above 0.1.
                Double projScale = toml.getDouble("projectile_particle_scale", (double) config.getProjectileParticleScale());
                config.setProjectileParticleScale(projScale != null ? projScale.floatValue() : config.getProjectileParticleScale());
            } catch (ClassCastException e) {
                try {
                    // A whole number is read as a long.
                    config.setProjectileParticleScale(toml.getLong("projectile_particle_scale").floatValue());
                } catch (Exception ex) {
                    config.setProjectileParticleScale(config.getProjectileParticleScale());
                }
            }
            
            try {
                // 'projectile_particle_count = 12.0' is a TOML float, fails getLong, and is set to
                // 12 through the double fallback.
                config.setProjectileParticleCount(toml.getLong("projectile_particle_count", (long) config.getProjectileParticleCount()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("projectile_particle_count");
                    config.setProjectileParticleCount(doubleValue != null ? doubleValue.intValue() : config.getProjectileParticleCount());
                } catch (Exception ex) {
                    config.setProjectileParticleCount(config.getProjectileParticleCount());
                }
            }
            
            try {
                // The cooldown is an integer tick count. A fractional value such as 20.5 is cut to
                // 20.
                config.setProjectileEffectCooldown(toml.getLong("projectile_effect_cooldown", (long) config.getProjectileEffectCooldown()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("projectile_effect_cooldown");
                    config.setProjectileEffectCooldown(doubleValue != null ? doubleValue.intValue() : config.getProjectileEffectCooldown());
                } catch (Exception ex) {
                    config.setProjectileEffectCooldown(config.getProjectileEffectCooldown());
                }
            }
            
            try {
                Double projDensity = toml.getDouble("projectile_particle_density", (double) config.getProjectileParticleDensity());
                config.setProjectileParticleDensity(projDensity != null ? projDensity.floatValue() : config.getProjectileParticleDensity());
            } catch (ClassCastException e) {
                try {
                    // A whole number is read as a long.
                    config.setProjectileParticleDensity(toml.getLong("projectile_particle_density").floatValue());
                } catch (Exception ex) {
                    config.setProjectileParticleDensity(config.getProjectileParticleDensity());
                }
            }
            
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading PvP and projectile settings: " + e.getMessage());
        }
    }

    // Entity Protection settings
    private static void loadEntitySettings(ClaimConfig config, Toml toml) {
        // Exception lists here default to the config's current lists, so a missing key leaves them
        // as they were, unlike the block and item lists, which are cleared.
        try {
            // Entity damage protection
            try {
                // The file key here is protect_entity_from_attack, which is the name saveConfig
                // writes and applySetting reads.
                config.setEntityProtectedFromAttack(toml.getBoolean("protect_entity_from_attack", config.isEntityProtectedFromAttack()));
            } catch (Exception e) {
                config.setEntityProtectedFromAttack(config.isEntityProtectedFromAttack());
            }
            
            try {
                // A key present with a value that is not a list ends in the catch, which sets the
                // current list back, also leaving it unchanged.
                config.setEntityDamageProtectionExceptionsIds(toml.getList("protect_entity_from_attack_exceptions_ids", config.getEntityDamageProtectionExceptionsIds()));
            } catch (Exception e) {
                config.setEntityDamageProtectionExceptionsIds(config.getEntityDamageProtectionExceptionsIds());
            }
            
            try {
                config.setEntityDamageProtectionExceptionsTags(toml.getList("protect_entity_from_attack_exceptions_tags", config.getEntityDamageProtectionExceptionsTags()));
            } catch (Exception e) {
                config.setEntityDamageProtectionExceptionsTags(config.getEntityDamageProtectionExceptionsTags());
            }
            
            // Entity interaction protection
            try {
                config.setEntityProtectedFromInteraction(toml.getBoolean("protect_entity_from_interaction", config.isEntityProtectedFromInteraction()));
            } catch (Exception e) {
                config.setEntityProtectedFromInteraction(config.isEntityProtectedFromInteraction());
            }
            
            try {
                config.setEntityInteractionProtectionExceptionsIds(toml.getList("protect_entity_from_interaction_exceptions_ids", config.getEntityInteractionProtectionExceptionsIds()));
            } catch (Exception e) {
                config.setEntityInteractionProtectionExceptionsIds(config.getEntityInteractionProtectionExceptionsIds());
            }
            
            try {
                config.setEntityInteractionProtectionExceptionsTags(toml.getList("protect_entity_from_interaction_exceptions_tags", config.getEntityInteractionProtectionExceptionsTags()));
            } catch (Exception e) {
                config.setEntityInteractionProtectionExceptionsTags(config.getEntityInteractionProtectionExceptionsTags());
            }
            
            // Hostile mob protection
            try {
                config.setProtectFromHostileMob(toml.getBoolean("protect_from_hostile_mob", config.isProtectFromHostileMob()));
            } catch (Exception e) {
                config.setProtectFromHostileMob(config.isProtectFromHostileMob());
            }
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading entity settings: " + e.getMessage());
        }
    }

    // Essence System settings
    private static void loadEssenceSystemSettings(ClaimConfig config, Toml toml) {
        // Every default in this group is a fixed constant rather than the config's current value.
        // A document that lacks these keys therefore resets them: no 'enable_essence_system' gives
        // true, and no 'essence_per_item' gives 20. During recovery, a section that lacks them
        // resets them when it loads.
        try {
            // Essence system settings
            try {
                config.setEssenceSystemEnabled(toml.getBoolean("enable_essence_system", true));
            } catch (Exception e) {
                config.setEssenceSystemEnabled(true);
            }
            
            try {
                // A whole number such as 'essence_consumption_amount = 2' makes getDouble throw
                // ClassCastException, and the fallback below reads the long and widens it to 2.0.
                config.setEssenceConsumptionAmount(toml.getDouble("essence_consumption_amount", 1.0));
            } catch (ClassCastException e) {
                try {
                    // A whole number is read as a long.
                    Long longValue = toml.getLong("essence_consumption_amount");
                    config.setEssenceConsumptionAmount(longValue != null ? longValue.doubleValue() : 1.0);
                } catch (Exception ex) {
                    config.setEssenceConsumptionAmount(1.0);
                }
            }
            
            try {
                // The default of 1200 is counted in ticks, as the saved comment for this key
                // states.
                config.setEssenceConsumptionInterval(toml.getLong("essence_consumption_interval", 1200L).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("essence_consumption_interval");
                    config.setEssenceConsumptionInterval(doubleValue != null ? doubleValue.intValue() : 1200);
                } catch (Exception ex) {
                    config.setEssenceConsumptionInterval(1200);
                }
            }
            
            try {
                // The grace period falls back to 2400 ticks. A fractional value such as 2400.5 is
                // truncated to 2400 through the double path.
                config.setInitialGracePeriodTicks(toml.getLong("initial_grace_period_ticks", 2400L).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("initial_grace_period_ticks");
                    config.setInitialGracePeriodTicks(doubleValue != null ? doubleValue.intValue() : 2400);
                } catch (Exception ex) {
                    config.setInitialGracePeriodTicks(2400);
                }
            }
            
            try {
                // Storage falls back to 2000. A value above the int range wraps through intValue
                // in the same way as the sizes.
                config.setMaxEssenceStorage(toml.getLong("max_essence_storage", 2000L).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("max_essence_storage");
                    config.setMaxEssenceStorage(doubleValue != null ? doubleValue.intValue() : 2000);
                } catch (Exception ex) {
                    config.setMaxEssenceStorage(2000);
                }
            }
            
            try {
                // Essence per item falls back to 20. Since the default is a constant, an item
                // count set earlier is not preserved when this key is missing.
                config.setEssencePerItem(toml.getLong("essence_per_item", 20L).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("essence_per_item");
                    config.setEssencePerItem(doubleValue != null ? doubleValue.intValue() : 20);
                } catch (Exception ex) {
                    config.setEssencePerItem(20);
                }
            }
            
            try {
                // A value that is not a string, such as a bare number, makes getString throw. It
                // then also ends at the fixed item id, not the current one.
                config.setEssenceItemId(toml.getString("essence_item_id", "welnevel:claim_essence"));
            } catch (Exception e) {
                config.setEssenceItemId("welnevel:claim_essence");
            }
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading essence system settings: " + e.getMessage());
        }
    }

    // Environment Protection settings
    private static void loadEnvironmentSettings(ClaimConfig config, Toml toml) {
        // Uses the same fallbacks as the other groups: flags and the radius keep their current
        // values, while the particle scale reads a double first.
        try {
            // Fluid protection settings
            try {
                config.setPreventFluidFlowIntoClaim(toml.getBoolean("prevent_fluid_flow_into_claim", config.isPreventFluidFlowIntoClaim()));
            } catch (Exception e) {
                config.setPreventFluidFlowIntoClaim(config.isPreventFluidFlowIntoClaim());
            }
            
            try {
                // 'fluid_placement_protection_radius = 3.7' sets a radius of 3.
                config.setFluidPlacementProtectionRadius(toml.getLong("fluid_placement_protection_radius", (long) config.getFluidPlacementProtectionRadius()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("fluid_placement_protection_radius");
                    config.setFluidPlacementProtectionRadius(doubleValue != null ? doubleValue.intValue() : config.getFluidPlacementProtectionRadius());
                } catch (Exception ex) {
                    config.setFluidPlacementProtectionRadius(config.getFluidPlacementProtectionRadius());
                }
            }
            
            // Environment settings
            try {
                config.setPreventFireSpreadAcrossClaim(toml.getBoolean("prevent_fire_spread_across_claim", config.isPreventFireSpreadAcrossClaim()));
            } catch (Exception e) {
                config.setPreventFireSpreadAcrossClaim(config.isPreventFireSpreadAcrossClaim());
            }
            
            try {
                config.setPreventExplosion(toml.getBoolean("prevent_explosion", config.isPreventExplosion()));
            } catch (Exception e) {
                config.setPreventExplosion(config.isPreventExplosion());
            }
            
            try {
                config.setShowExplosionEffects(toml.getBoolean("show_explosion_effects", config.isShowExplosionEffects()));
            } catch (Exception e) {
                config.setShowExplosionEffects(config.isShowExplosionEffects());
            }
            
            try {
                // 'explosion_particle_scale = 1' is a whole number, so getDouble throws, and the
                // fallback reads the long and sets 1.0f.
                Double explosionScale = toml.getDouble("explosion_particle_scale", (double) config.getExplosionParticleScale());
                config.setExplosionParticleScale(explosionScale != null ? explosionScale.floatValue() : config.getExplosionParticleScale());
            } catch (ClassCastException e) {
                try {
                    // A whole number is read as a long.
                    config.setExplosionParticleScale(toml.getLong("explosion_particle_scale").floatValue());
                } catch (Exception ex) {
                    config.setExplosionParticleScale(config.getExplosionParticleScale());
                }
            }
            
            try {
                // Volume is held as an int, so a float such as 75.5 is cut to 75.
                config.setExplosionSoundVolume(toml.getLong("explosion_sound_volume", (long) config.getExplosionSoundVolume()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("explosion_sound_volume");
                    config.setExplosionSoundVolume(doubleValue != null ? doubleValue.intValue() : config.getExplosionSoundVolume());
                } catch (Exception ex) {
                    config.setExplosionSoundVolume(config.getExplosionSoundVolume());
                }
            }
            
            try {
                config.setExplosionEffectCooldown(toml.getLong("explosion_effect_cooldown", (long) config.getExplosionEffectCooldown()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("explosion_effect_cooldown");
                    config.setExplosionEffectCooldown(doubleValue != null ? doubleValue.intValue() : config.getExplosionEffectCooldown());
                } catch (Exception ex) {
                    config.setExplosionEffectCooldown(config.getExplosionEffectCooldown());
                }
            }

            // Piston and Dispenser protection settings
            try {
                config.setPreventPistonInteraction(toml.getBoolean("prevent_piston_interaction", config.isPreventPistonInteraction()));
            } catch (Exception e) {
                config.setPreventPistonInteraction(config.isPreventPistonInteraction());
            }

            try {
                config.setPreventDispenserInteraction(toml.getBoolean("prevent_dispenser_interaction", config.isPreventDispenserInteraction()));
            } catch (Exception e) {
                config.setPreventDispenserInteraction(config.isPreventDispenserInteraction());
            }
            
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading environment settings: " + e.getMessage());
        }
    }

    // Visual settings
    private static void loadVisualSettings(ClaimConfig config, Toml toml) {
        // Mixes every pattern used above: flags, an integer distance and interval, two float
        // settings, and three strings that default to their current values.
        try {
            // Border visibility settings
            try {
                config.setShowClaimBorders(toml.getBoolean("show_claim_borders", config.isShowClaimBorders()));
            } catch (Exception e) {
                config.setShowClaimBorders(config.isShowClaimBorders());
            }
            
            try {
                // 'claim_border_view_distance = 64.0' reads through the double fallback as 64.
                config.setClaimBorderViewDistance(toml.getLong("claim_border_view_distance", (long) config.getClaimBorderViewDistance()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("claim_border_view_distance");
                    config.setClaimBorderViewDistance(doubleValue != null ? doubleValue.intValue() : config.getClaimBorderViewDistance());
                } catch (Exception ex) {
                    config.setClaimBorderViewDistance(config.getClaimBorderViewDistance());
                }
            }
            
            // Particle settings
            try {
                Double particleScale = toml.getDouble("claim_particle_scale", (double) config.getClaimParticleScale());
                config.setClaimParticleScale(particleScale != null ? particleScale.floatValue() : config.getClaimParticleScale());
            } catch (ClassCastException e) {
                try {
                    // A whole number is read as a long.
                    config.setClaimParticleScale(toml.getLong("claim_particle_scale").floatValue());
                } catch (Exception ex) {
                    config.setClaimParticleScale(config.getClaimParticleScale());
                }
            }
            
            try {
                // The update interval is an integer tick count; a fraction is dropped as with the
                // other counts.
                config.setClaimParticleUpdateInterval(toml.getLong("claim_particle_update_interval", (long) config.getClaimParticleUpdateInterval()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("claim_particle_update_interval");
                    config.setClaimParticleUpdateInterval(doubleValue != null ? doubleValue.intValue() : config.getClaimParticleUpdateInterval());
                } catch (Exception ex) {
                    config.setClaimParticleUpdateInterval(config.getClaimParticleUpdateInterval());
                }
            }
            
            try {
                Double particleDensity = toml.getDouble("claim_particle_density", (double) config.getClaimParticleDensity());
                config.setClaimParticleDensity(particleDensity != null ? particleDensity.floatValue() : config.getClaimParticleDensity());
            } catch (ClassCastException e) {
                try {
                    // A whole number is read as a long.
                    config.setClaimParticleDensity(toml.getLong("claim_particle_density").floatValue());
                } catch (Exception ex) {
                    config.setClaimParticleDensity(config.getClaimParticleDensity());
                }
            }
            
            // Color settings
            try {
                // A colour that is not a string, such as an unquoted number, throws and keeps the
                // current colour. The text is not checked against the #RRGGBB form here.
                config.setTier0ClaimColor(toml.getString("tier0_claim_color", config.getTier0ClaimColor()));
            } catch (Exception e) {
                config.setTier0ClaimColor(config.getTier0ClaimColor());
            }
            
            try {
                config.setTier1ClaimColor(toml.getString("tier1_claim_color", config.getTier1ClaimColor()));
            } catch (Exception e) {
                config.setTier1ClaimColor(config.getTier1ClaimColor());
            }
            
            try {
                config.setTier2ClaimColor(toml.getString("tier2_claim_color", config.getTier2ClaimColor()));
            } catch (Exception e) {
                config.setTier2ClaimColor(config.getTier2ClaimColor());
            }
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading visual settings: " + e.getMessage());
        }
    }

    // Logging settings
    private static void loadLoggingSettings(ClaimConfig config, Toml toml) {
        // All log flags default to their current values, so a missing key changes nothing.
        try {
            // Claim logging settings
            try {
                config.setLogClaimCreation(toml.getBoolean("log_claim_creation", config.isLogClaimCreation()));
            } catch (Exception e) {
                config.setLogClaimCreation(config.isLogClaimCreation());
            }
            
            try {
                config.setLogClaimRemoval(toml.getBoolean("log_claim_removal", config.isLogClaimRemoval()));
            } catch (Exception e) {
                config.setLogClaimRemoval(config.isLogClaimRemoval());
            }
            
            try {
                config.setLogClaimModification(toml.getBoolean("log_claim_modification", config.isLogClaimModification()));
            } catch (Exception e) {
                config.setLogClaimModification(config.isLogClaimModification());
            }
            
            // Warning and stats settings
            try {
                config.setLogPlayerWarnings(toml.getBoolean("log_player_warnings", config.isLogPlayerWarnings()));
            } catch (Exception e) {
                config.setLogPlayerWarnings(config.isLogPlayerWarnings());
            }
            
            try {
                config.setLogPeriodicStats(toml.getBoolean("log_periodic_stats", config.isLogPeriodicStats()));
            } catch (Exception e) {
                config.setLogPeriodicStats(config.isLogPeriodicStats());
            }
            
            try {
                config.setPeriodicStatsInterval(toml.getLong("periodic_stats_interval", (long) config.getPeriodicStatsInterval()).intValue());
            } catch (ClassCastException e) {
                try {
                    Double doubleValue = toml.getDouble("periodic_stats_interval");
                    config.setPeriodicStatsInterval(doubleValue != null ? doubleValue.intValue() : config.getPeriodicStatsInterval());
                } catch (Exception ex) {
                    config.setPeriodicStatsInterval(config.getPeriodicStatsInterval());
                }
            }
            
            try {
                Double doubleValue = toml.getDouble("periodic_stats_interval");
                config.setPeriodicStatsInterval(doubleValue != null ?  doubleValue.intValue() : config.getPeriodicStatsInterval());
            } catch (Exception ex) {
                config.setPeriodicStatsInterval(config.getPeriodicStatsInterval());
            }
            
            // Config and debug settings
            try {
                // A log flag written as a quoted string fails getBoolean and keeps the current
                // setting.
                config.setLogConfigChanges(toml.getBoolean("log_config_changes", config.isLogConfigChanges()));
            } catch (Exception e) {
                config.setLogConfigChanges(config.isLogConfigChanges());
            }
            
            try {
                config.setLogDebugInfo(toml.getBoolean("log_debug_info", config.isLogDebugInfo()));
            } catch (Exception e) {
                config.setLogDebugInfo(config.isLogDebugInfo());
            }
        } catch (Exception e) {
            System.err.println("[Welnevel] Error loading logging settings: " + e.getMessage());
        }
    }

    /**
     * Builds the whole file in memory and writes it in a single call, replacing any previous
     * content. Section titles are written as comment lines, so the result is one flat TOML table
     * that loadConfig reads with a single parse. Every key written here is also read by one of the
     * loaders.
     */
    public static void saveConfig(ClaimConfig config) {
        StringBuilder fileContent = new StringBuilder();
            
        // Header and categories as comments
        fileContent.append("# Welnevel Configuration\n");
        fileContent.append("# This config file is automatically generated and updated by the mod\n");
        fileContent.append("# IT'S NOT RECOMMENDED TO EDIT THIS FILE MANUALLY\n");
        fileContent.append("# CONFIGURATION CHANGES CAN BE MADE IN THE INGAME MENU\n");
        fileContent.append("# Use the command /welnevel config to open the ingame menu\n");
        fileContent.append("# Any manual changes should follow TOML syntax\n\n");
        
        // Global Claim Settings
        fileContent.append("# [Global Claim Configuration]\n\n");
        fileContent.append("# Tier 0 claim size (side of the cube)\n");
        // Integers are appended with no decimal point, so the loaders read them back directly
        // through getLong.
        fileContent.append("tier0_claim_size = ").append(config.getTierClaimSize(Claim.Tier.TIER_0)).append("\n");
        fileContent.append("# Tier 1 claim size (side of the cube)\n");
        fileContent.append("tier1_claim_size = ").append(config.getTierClaimSize(Claim.Tier.TIER_1)).append("\n");
        fileContent.append("# Tier 2 claim size (side of the cube)\n");
        fileContent.append("tier2_claim_size = ").append(config.getTierClaimSize(Claim.Tier.TIER_2)).append("\n\n");
        fileContent.append("# Minimum height for claims\n");
        fileContent.append("min_claim_height = ").append(config.getMinClaimHeight()).append("\n");
        fileContent.append("# Maximum height for claims\n");
        fileContent.append("max_claim_height = ").append(config.getMaxClaimHeight()).append("\n");
        fileContent.append("# Minimum permission level to bypass claim protection\n");
        fileContent.append("min_permission_level_to_bypass = ").append(config.getMinPermissionLevelToBypass()).append("\n");
        fileContent.append("# Maximum claims per player\n");
        fileContent.append("max_claims_per_player = ").append(config.getMaxClaimsPerPlayer()).append("\n");
        fileContent.append("# Minimum distance between claims\n");
        fileContent.append("min_distance_between_claims = ").append(config.getMinDistanceBetweenClaims()).append("\n");
        fileContent.append("# Enable owners to share permissions (Block_Breaking, Item_Use, Entity_Interact) with other players\n");
        fileContent.append("enable_permission_system = ").append(config.isEnablePermissionSystem()).append("\n");
        fileContent.append("# Allow owners to share permissions management with other players\n");
        fileContent.append("allow_permission_management_sharing = ").append(config.isAllowPermissionManagementSharing()).append("\n\n");

        // Block and Item Protection Settings
        fileContent.append("# [Block and Item Protection Settings]\n\n");
        fileContent.append("# Prevents players from breaking blocks in claims\n");
        fileContent.append("prevent_block_breaking = ").append(config.isPreventBlockBreaking()).append("\n");
        fileContent.append("# Exceptions to block breaking, so invert the logic of the prevent_block_breaking setting\n");
        // Lists go through listToTomlArray, so they round-trip as TOML arrays that getList can
        // return.
        fileContent.append("prevent_block_breaking_exceptions_ids = ").append(listToTomlArray(config.getPreventBlockBreakingExceptionsIds())).append("\n");
        fileContent.append("prevent_block_breaking_exceptions_tags = ").append(listToTomlArray(config.getPreventBlockBreakingExceptionsTags())).append("\n\n");
        fileContent.append("# Prevents players from placing blocks in claims\n");
        fileContent.append("prevent_block_placement = ").append(config.isPreventBlockPlacement()).append("\n");
        fileContent.append("# Exceptions to block placement, so invert the logic of the prevent_block_placement setting\n");
        fileContent.append("prevent_block_placement_exceptions_ids = ").append(listToTomlArray(config.getPreventBlockPlacementExceptionsIds())).append("\n");
        fileContent.append("prevent_block_placement_exceptions_tags = ").append(listToTomlArray(config.getPreventBlockPlacementExceptionsTags())).append("\n\n");
        fileContent.append("# Prevents players from interacting with blocks in claims\n");
        fileContent.append("prevent_block_interaction = ").append(config.isPreventBlockInteraction()).append("\n");
        fileContent.append("# Exceptions to block interaction, so invert the logic of the prevent_block_interaction setting\n");
        fileContent.append("prevent_block_interaction_exceptions_ids = ").append(listToTomlArray(config.getPreventBlockInteractionExceptionsIds())).append("\n");
        fileContent.append("prevent_block_interaction_exceptions_tags = ").append(listToTomlArray(config.getPreventBlockInteractionExceptionsTags())).append("\n\n");
        fileContent.append("# Prevents players from using items in claims\n");
        fileContent.append("prevent_item_use = ").append(config.isPreventItemUse()).append("\n");
        fileContent.append("# Exceptions to item use, so invert the logic of the prevent_item_use setting\n");
        fileContent.append("prevent_item_use_exceptions_ids = ").append(listToTomlArray(config.getPreventItemUseExceptionsIds())).append("\n");
        fileContent.append("prevent_item_use_exceptions_tags = ").append(listToTomlArray(config.getPreventItemUseExceptionsTags())).append("\n\n");
        fileContent.append("# Prevents players from using items on blocks in claims\n");
        fileContent.append("prevent_item_use_on_block = ").append(config.isPreventItemUseOnBlock()).append("\n");
        fileContent.append("# Exceptions to item use on blocks, so invert the logic of the prevent_item_use_on_block setting\n");
        fileContent.append("prevent_item_use_on_block_exceptions_ids = ").append(listToTomlArray(config.getPreventItemUseOnBlockExceptionsIds())).append("\n");
        fileContent.append("prevent_item_use_on_block_exceptions_tags = ").append(listToTomlArray(config.getPreventItemUseOnBlockExceptionsTags())).append("\n\n");

        // Entity Protection Settings
        fileContent.append("# [Entity Protection Settings]\n\n");
        // The entity group has no comment lines of its own. These six keys are the names read by
        // loadEntitySettings and by applySetting.
        fileContent.append("protect_entity_from_attack = ").append(config.isEntityProtectedFromAttack()).append("\n");
        fileContent.append("protect_entity_from_attack_exceptions_ids = ").append(listToTomlArray(config.getEntityDamageProtectionExceptionsIds())).append("\n");
        fileContent.append("protect_entity_from_attack_exceptions_tags = ").append(listToTomlArray(config.getEntityDamageProtectionExceptionsTags())).append("\n");
        fileContent.append("protect_entity_from_interaction = ").append(config.isEntityProtectedFromInteraction()).append("\n");
        fileContent.append("protect_entity_from_interaction_exceptions_ids = ").append(listToTomlArray(config.getEntityInteractionProtectionExceptionsIds())).append("\n");
        fileContent.append("protect_entity_from_interaction_exceptions_tags = ").append(listToTomlArray(config.getEntityInteractionProtectionExceptionsTags())).append("\n");
        fileContent.append("# Prevents hostile mobs from interacting with blocks in claims\n");
        fileContent.append("protect_from_hostile_mob = ").append(config.isProtectFromHostileMob()).append("\n\n");

        // PvP and Projectile Protection Settings
        fileContent.append("# [PvP and Projectile Protection Settings]\n\n");
        fileContent.append("# Prevents PvP targeting claim owner\n");
        fileContent.append("protect_owner_pvp = ").append(config.isProtectOwnerPvP()).append("\n");
        fileContent.append("# Prevents PvP in claims\n\n");
        fileContent.append("protect_everyone_pvp = ").append(config.isProtectEveryonePvP()).append("\n");
        fileContent.append("# Prevents projectiles from damaging entities in claims\n");
        fileContent.append("prevent_projectile_damage = ").append(config.isPreventProjectileDamage()).append("\n");
        fileContent.append("# Shows visual effects when projectiles are blocked\n");
        fileContent.append("show_projectile_effects = ").append(config.isShowProjectileEffects()).append("\n");
        fileContent.append("# Projectile particle scale (0.1 to 2.0)\n");
        // StringBuilder.append(float) prints a finite whole float such as 1 as '1.0', so the value
        // reads back as a TOML float through getDouble.
        fileContent.append("projectile_particle_scale = ").append(config.getProjectileParticleScale()).append("\n");
        fileContent.append("# Maximum particles per projectile effect (1 to 50)\n");
        fileContent.append("projectile_particle_count = ").append(config.getProjectileParticleCount()).append("\n");
        fileContent.append("# Cooldown between projectile effects in ticks (1 to 200)\n");
        fileContent.append("projectile_effect_cooldown = ").append(config.getProjectileEffectCooldown()).append("\n");
        fileContent.append("# Density of projectile particles (0.1 to 2.0)\n");
        fileContent.append("projectile_particle_density = ").append(config.getProjectileParticleDensity()).append("\n\n\n");

        // Environment Protection Settings
        fileContent.append("# [Environment Protection Settings]\n\n");
        fileContent.append("# Prevents fluid flow into claims\n");
        fileContent.append("prevent_fluid_flow_into_claim = ").append(config.isPreventFluidFlowIntoClaim()).append("\n");
        fileContent.append("# Radius around claims where fluid placement is prevented\n");
        fileContent.append("fluid_placement_protection_radius = ").append(config.getFluidPlacementProtectionRadius()).append("\n\n");
        fileContent.append("# Prevents fire from spreading across claim boundaries\n");
        fileContent.append("prevent_fire_spread_across_claim = ").append(config.isPreventFireSpreadAcrossClaim()).append("\n\n\n");
        fileContent.append("# Prevents explosions in claims\n");
        fileContent.append("prevent_explosion = ").append(config.isPreventExplosion()).append("\n");
        fileContent.append("# Shows visual effects when explosions are blocked\n");
        fileContent.append("show_explosion_effects = ").append(config.isShowExplosionEffects()).append("\n");
        fileContent.append("# Explosion particle scale (0.1 to 2.0)\n");
        fileContent.append("explosion_particle_scale = ").append(config.getExplosionParticleScale()).append("\n");
        fileContent.append("# Volume of explosion sound effects (0 to 100)\n");
        fileContent.append("explosion_sound_volume = ").append(config.getExplosionSoundVolume()).append("\n");
        fileContent.append("# Cooldown between explosion effects in ticks (1 to 1000)\n");
        fileContent.append("explosion_effect_cooldown = ").append(config.getExplosionEffectCooldown()).append("\n\n\n");
        fileContent.append("# Prevents pistons from moving blocks across claim boundaries\n");
        fileContent.append("prevent_piston_interaction = ").append(config.isPreventPistonInteraction()).append("\n\n\n");
        fileContent.append("# Prevents dispensers from interacting with blocks in claims\n");
        fileContent.append("prevent_dispenser_interaction = ").append(config.isPreventDispenserInteraction()).append("\n\n\n");

        // Essence System Settings
        fileContent.append("# [Essence System Settings]\n\n");
        fileContent.append("# Enables the essence system for claim maintenance\n");
        fileContent.append("enable_essence_system = ").append(config.isEssenceSystemEnabled()).append("\n");
        fileContent.append("# Amount of essence consumed per interval\n");
        // The amount is a double and prints with a decimal point, for example '1.0', matching the
        // getDouble read in loadEssenceSystemSettings.
        fileContent.append("essence_consumption_amount = ").append(config.getEssenceConsumptionAmount()).append("\n");
        fileContent.append("# Interval between essence consumption in ticks\n");
        fileContent.append("essence_consumption_interval = ").append(config.getEssenceConsumptionInterval()).append("\n");
        fileContent.append("# Grace period after claim creation before essence consumption starts\n");
        fileContent.append("initial_grace_period_ticks = ").append(config.getInitialGracePeriodTicks()).append("\n");
        fileContent.append("# Maximum essence that can be stored in a claim\n");
        fileContent.append("max_essence_storage = ").append(config.getMaxEssenceStorage()).append("\n");
        fileContent.append("# Amount of essence provided by each essence item\n");
        fileContent.append("essence_per_item = ").append(config.getEssencePerItem()).append("\n");
        fileContent.append("# Item ID for claim essence\n");
        // Quoted so that the parser returns a string, which getString needs. Without the quotes, a
        // value containing ':' would not parse as TOML.
        fileContent.append("essence_item_id = \"").append(config.getEssenceItemId()).append("\"\n\n\n");

        // Visual Settings
        fileContent.append("# [Visual Settings]\n\n");
        fileContent.append("# Shows claim borders to players\n");
        fileContent.append("show_claim_borders = ").append(config.isShowClaimBorders()).append("\n");
        fileContent.append("# Distance at which claim borders are visible\n");
        fileContent.append("claim_border_view_distance = ").append(config.getClaimBorderViewDistance()).append("\n");
        fileContent.append("# Scale of particles in claim borders (0.1 to 2.0)\n");
        fileContent.append("claim_particle_scale = ").append(config.getClaimParticleScale()).append("\n");
        fileContent.append("# Update interval for claim border particles in ticks\n");
        fileContent.append("claim_particle_update_interval = ").append(config.getClaimParticleUpdateInterval()).append("\n");
        fileContent.append("# Density of particles in claim borders (0.1 to 2.0)\n");
        fileContent.append("claim_particle_density = ").append(config.getClaimParticleDensity()).append("\n");
        fileContent.append("# Color for basic claims in hex format (#RRGGBB)\n");
        // Quoting matters for colours: inside a TOML string '#FF0000' is data, whereas unquoted,
        // the '#' would start a comment and leave the key with no value.
        fileContent.append("tier0_claim_color = \"").append(config.getTier0ClaimColor()).append("\"\n");
        fileContent.append("# Color for advanced claims in hex format (#RRGGBB)\n");
        fileContent.append("tier1_claim_color = \"").append(config.getTier1ClaimColor()).append("\"\n");
        fileContent.append("# Color for elite claims in hex format (#RRGGBB)\n");
        fileContent.append("tier2_claim_color = \"").append(config.getTier2ClaimColor()).append("\"\n\n");

        // Logging Settings
        fileContent.append("# [Logging Settings]\n\n");
        fileContent.append("# Logs when claims are created\n");
        fileContent.append("log_claim_creation = ").append(config.isLogClaimCreation()).append("\n");
        fileContent.append("# Logs when claims are removed\n");
        fileContent.append("log_claim_removal = ").append(config.isLogClaimRemoval()).append("\n");
        fileContent.append("# Logs when claims are modified\n");
        fileContent.append("log_claim_modification = ").append(config.isLogClaimModification()).append("\n");
        fileContent.append("# Logs when players receive warnings about claim violations\n");
        fileContent.append("log_player_warnings = ").append(config.isLogPlayerWarnings()).append("\n");
        fileContent.append("# Enables periodic statistics logging\n");
        fileContent.append("log_periodic_stats = ").append(config.isLogPeriodicStats()).append("\n");
        fileContent.append("# Time between statistics logging in minutes\n");
        fileContent.append("periodic_stats_interval = ").append(config.getPeriodicStatsInterval()).append("\n");
        fileContent.append("# Logs when configuration changes are made\n");
        fileContent.append("log_config_changes = ").append(config.isLogConfigChanges()).append("\n");
        fileContent.append("# Enables debug logging\n");
        fileContent.append("log_debug_info = ").append(config.isLogDebugInfo()).append("\n\n");    
    
        // The directory is created again, so a call that does not come through loadConfig still
        // has somewhere to write. Files.write with no options creates or truncates the file, so
        // the old text is fully replaced. An IOException is logged and not rethrown, so callers
        // cannot tell that the save failed.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.write(CONFIG_PATH, fileContent.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("[Welnevel] Config saved successfully to: " + CONFIG_PATH);
        } catch (IOException e) {
            System.err.println("[Welnevel] Error saving config: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Turns a list of strings into a one-line TOML array. A null or empty list gives '[]'.
     * Otherwise each item is put in double quotes, with any double quote inside it preceded by a
     * backslash, so the items minecraft:stone and a"b become ["minecraft:stone", "a\"b"].
     */
    private static String listToTomlArray(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        // The first flag puts the ', ' separator before every item but the first, so two items
        // give '["x", "y"]' with no trailing comma.
        boolean first = true;
        for (String item : list) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("\"").append(item.replace("\"", "\\\"")).append("\"");
            first = false;
        }
        sb.append("]");
        return sb.toString();
    }
}
