/*
 * Holds the claim-protection settings as one shared, lazily created instance whose defaults live
 * in the field initializers. The first getInstance call builds the instance through
 * TomlConfigHandler.loadConfig, and save hands it back to TomlConfigHandler.saveConfig. validate
 * clamps the numeric settings into fixed ranges, forces the three claim sizes to odd numbers and
 * resets malformed tier colors to their defaults. Apart from the fluid radius, every setter stores
 * its argument unchecked, so values are only kept in range once validate has run. getTierClaimSize
 * and getClaimColor map a tier number to its field, and any tier other than 1 or 2 falls back to
 * tier 0.
 */
package com.welnevel.config;

import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.joml.Vector3f;

public class ClaimProtectionConfig {
    /**
     * Upper bound for fluidPlacementProtectionRadius. Both validate and
     * setFluidPlacementProtectionRadius use it, so changing it moves both limits together.
     */
    public static final int MAX_FLUID_PROTECTION_RADIUS = 7;
    /**
     * Static, so it is shared by every instance. It stays null until getConfigPath resolves the
     * default or setConfigPath assigns a path.
     */
    private static Path CONFIG_PATH;
    /**
     * Created on the first getInstance call. While it is null, save writes nothing.
     */
    private static ClaimProtectionConfig INSTANCE;

    // Default values as fields
    private int tier0ClaimSize = 7;
    private int tier1ClaimSize = 11;
    private int tier2ClaimSize = 15;
    /**
     * These defaults equal the bounds validate clamps to, so validate leaves them unchanged.
     */
    private int minClaimHeight = -64;
    private int maxClaimHeight = 320;

    private boolean preventBlockBreaking = true;
    private boolean preventBlockPlacement = true;
    private boolean preventBlockInteraction = true;
    private boolean preventItemUse = true;

    private boolean protectOwnerPvP = true;
    private boolean protectEveryonePvP = false;
    private boolean preventMeleeDamage = true;

    private boolean enablePassiveMobProtection = true;
    private boolean protectNonLivingEntities = true;
    private boolean enableHostileMobProtection = true;
    private boolean enableTamedMobProtection = true;

    private boolean preventFluidPlacementNearClaim = true;
    private boolean preventFluidFlowIntoClaim = true;
    /**
     * validate keeps this between 1 and MAX_FLUID_PROTECTION_RADIUS.
     */
    private int fluidPlacementProtectionRadius = 3;

    private boolean preventExplosion = true;
    private boolean showExplosionEffects = true;
    private float explosionParticleScale = 0.5f;
    /**
     * validate clamps this to 0 through 100, and the particle count below to 0 through 100.
     */
    private int explosionSoundVolume = 50;
    private int explosionParticleCount = 30;
    private int explosionEffectCooldown = 500;

    private boolean preventProjectileDamage = true;
    private boolean showProjectileEffects = true;
    private float projectileParticleScale = 1.0f;
    private int projectileParticleCount = 16;
    private int projectileEffectCooldown = 100;
    private float projectileParticleDensity = 1.0f;

    private boolean preventPistonInteraction = true;

    private boolean enableEssenceSystem = true;
    /**
     * validate limits the amount to 0.1 through 60.0 and the interval to 20 through 72000. The
     * grace period may be 0 through 72000.
     */
    private double essenceConsumptionAmount = 1.0;
    private int essenceConsumptionInterval = 1200;
    private int initialGracePeriodTicks = 2400;
    /**
     * validate keeps the storage between 100 and 10000 and essencePerItem between 1 and 1000. The
     * item id is never checked.
     */
    private int maxEssenceStorage = 2000;
    private int essencePerItem = 20;
    private String essenceItemId = "welnevel:claim_essence";

    private boolean showClaimBorders = true;
    private int claimBorderViewDistance = 128;
    private float claimParticleScale = 1.0f;
    private int claimParticleUpdateInterval = 20;
    private float claimParticleDensity = 1.0f;
    /**
     * Each color must match a # followed by six hex digits. validateHexColor puts back exactly
     * these literals when one does not.
     */
    private String tier0ClaimColor = "#55FF55";
    private String tier1ClaimColor = "#5555FF";
    private String tier2ClaimColor = "#CC4444";

    private boolean logClaimCreation = true;
    private boolean logClaimRemoval = true;
    private boolean logClaimModification = true;
    private boolean logPlayerWarnings = true;
    private boolean logPeriodicStats = false;
    private int periodicStatsInterval = 3600;
    private boolean logConfigChanges = true;
    private boolean logDebugInfo = false;

    /**
     * validate narrows this to the range 2 through 4.
     */
    private int minPermissionLevelToBypass = 4;
    private boolean allowClaimOverlap = false;
    /**
     * validate sets only a lower bound of 1 on this and on minDistanceBetweenClaims, so large
     * values pass through unchanged.
     */
    private int maxClaimsPerPlayer = 3;
    private int minDistanceBetweenClaims = 16;
    private boolean enablePermissionSystem = true;
    private boolean allowPermissionManagement = true;

    /**
     * Resolves welnevel.toml inside the Fabric config directory on first use and caches it. A
     * later setConfigPath still replaces the cached path.
     */
    public static Path getConfigPath() {
        if (CONFIG_PATH == null) {
            CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("welnevel.toml");
        }
        return CONFIG_PATH;
    }

    /**
     * Passing null clears the cache, so the next getConfigPath call resolves the default location
     * again.
     */
    public static void setConfigPath(Path path) {
        CONFIG_PATH = path;
    }

    /**
     * The loaded object becomes the single shared instance. Later calls return it without reading
     * the file again, even if the file has changed.
     */
    public static ClaimProtectionConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = TomlConfigHandler.loadConfig();
        }
        return INSTANCE;
    }

    /**
     * Writes the shared instance only if getInstance has already created it.
     */
    public static void save() {
        if (INSTANCE != null) {
            TomlConfigHandler.saveConfig(INSTANCE);
        }
    }

    /**
     * Rewrites out-of-range fields in place rather than rejecting them. It must run after setters
     * or loading, because those bypass every bound here except the fluid radius.
     */
    public void validate() {
        // Claim sizes must be odd values within ranges
        tier0ClaimSize = enforceOddValue(tier0ClaimSize, 3, 15, "tier0ClaimSize");
        tier1ClaimSize = enforceOddValue(tier1ClaimSize, 5, 25, "tier1ClaimSize");
        // For example, tier1ClaimSize 30 becomes 29 in enforceOddValue and is then clamped down to
        // 25.
        tier2ClaimSize = enforceOddValue(tier2ClaimSize, 7, 35, "tier2ClaimSize");

        // Min is clamped first against the old max and 320, then max against the new min, so min
        // never ends above max. For example, min 400 and max 100 both end at 100; min 0 and max 500
        // become 0 and 320.
        minClaimHeight = Math.max(-64, Math.min(minClaimHeight, Math.min(maxClaimHeight, 320)));
        maxClaimHeight = Math.max(minClaimHeight, Math.min(maxClaimHeight, 320));

        // For example, 0 becomes 1 and 10 becomes 7.
        fluidPlacementProtectionRadius = Math.max(1, Math.min(fluidPlacementProtectionRadius, MAX_FLUID_PROTECTION_RADIUS));

        explosionParticleScale = Math.max(0.1f, Math.min(explosionParticleScale, 2.0f));
        explosionSoundVolume = Math.max(0, Math.min(explosionSoundVolume, 100));
        explosionParticleCount = Math.max(0, Math.min(explosionParticleCount, 100));
        // The explosion cooldown is kept between 50 and 5000, and the projectile cooldown below
        // between 20 and 1000.
        explosionEffectCooldown = Math.max(50, Math.min(explosionEffectCooldown, 5000));

        projectileParticleScale = Math.max(0.1f, Math.min(projectileParticleScale, 2.0f));
        projectileParticleCount = Math.max(0, Math.min(projectileParticleCount, 50));
        projectileEffectCooldown = Math.max(20, Math.min(projectileEffectCooldown, 1000));
        projectileParticleDensity = Math.max(0.1f, Math.min(projectileParticleDensity, 2.0f));

        essenceConsumptionAmount = Math.max(0.1, Math.min(essenceConsumptionAmount, 60.0));
        essenceConsumptionInterval = Math.max(20, Math.min(essenceConsumptionInterval, 72000));
        initialGracePeriodTicks = Math.max(0, Math.min(initialGracePeriodTicks, 72000));
        maxEssenceStorage = Math.max(100, Math.min(maxEssenceStorage, 10000));
        essencePerItem = Math.max(1, Math.min(essencePerItem, 1000));

        claimBorderViewDistance = Math.max(16, Math.min(claimBorderViewDistance, 256));
        claimParticleScale = Math.max(0.1f, Math.min(claimParticleScale, 2.0f));
        claimParticleUpdateInterval = Math.max(1, Math.min(claimParticleUpdateInterval, 100));
        claimParticleDensity = Math.max(0.1f, Math.min(claimParticleDensity, 2.0f));

        // For example, a periodicStatsInterval of 10 is raised to 60.
        periodicStatsInterval = Math.max(60, Math.min(periodicStatsInterval, 86400));

        // For example, 0 becomes 2 and 5 becomes 4.
        minPermissionLevelToBypass = Math.max(2, Math.min(minPermissionLevelToBypass, 4));
        maxClaimsPerPlayer = Math.max(1, maxClaimsPerPlayer);
        minDistanceBetweenClaims = Math.max(1, minDistanceBetweenClaims);

        // Each call passes the field's own default, and validateHexColor uses that default to work
        // out which field to reset. A null color throws a NullPointerException from matches.
        validateHexColor(tier0ClaimColor, "#55FF55");
        validateHexColor(tier1ClaimColor, "#5555FF");
        validateHexColor(tier2ClaimColor, "#CC4444");
    }

    /**
     * Assigning to the color parameter would not change the field, so the default string acts as
     * the key to the field to reset. That only works while the three defaults differ, because
     * duplicate case labels do not compile.
     */
    private void validateHexColor(String color, String defaultColor) {
        if (!color.matches("^#[0-9A-Fa-f]{6}$")) {
            switch (defaultColor) {
                case "#55FF55" -> tier0ClaimColor = defaultColor;
                case "#5555FF" -> tier1ClaimColor = defaultColor;
                case "#CC4444" -> tier2ClaimColor = defaultColor;
            }
        }
    }

    /**
     * Evens the bounds inward to odd numbers, moves an even value down by one, then clamps.
     * Because both bounds are odd, the result is always odd. For example, value 8 with bounds 3
     * and 15 prints "Adjusting 8 to 7" and returns 7, and bounds 4 and 16 become 5 and 15.
     */
    private int enforceOddValue(int value, int min, int max, String name) {
        // Ensure min and max are odd
        if (min % 2 == 0) min++;
        if (max % 2 == 0) max--;
        // This also catches negative even values, since -4 % 2 is 0. -4 becomes -5 and is then
        // raised to min.
        if (value % 2 == 0) {
            value--;
            System.out.println("[Welnevel] Warning: " + name + " must be odd. Adjusting " + (value + 1) + " to " + value);
        }
        // Clamping after the decrement keeps a too-small odd value at the odd min. For example, 1
        // with min 3 returns 3.
        value = Math.max(min, Math.min(value, max));
        return value;
    }

    /**
     * Converts the tier's hex string into RGB floats between 0 and 1. For example, #CC4444 parses
     * to 0xCC4444, giving r = 204/255 ≈ 0.8 and g = b = 68/255 ≈ 0.267. Setters do not check
     * colors, so this can run on an unvalidated string.
     */
    public Vector3f getClaimColor(int tier) {
        String hexColor = switch (tier) {
            case 1 -> tier1ClaimColor;
            case 2 -> tier2ClaimColor;
            default -> tier0ClaimColor;
        };

        // Only one leading # is removed. The rest must parse as base-16 or the catch below
        // applies.
        if (hexColor.startsWith("#")) {
            hexColor = hexColor.substring(1);
        }

        try {
            // A string too large for an int, such as eight F digits, throws NumberFormatException
            // and falls into the catch.
            int rgb = Integer.parseInt(hexColor, 16);

            // Shifting by 16 and 8 and masking with 0xFF picks out the red, green and blue bytes.
            // Dividing by 255 maps each byte onto 0 to 1.
            float r = ((rgb >> 16) & 0xFF) / 255.0f;
            float g = ((rgb >> 8) & 0xFF) / 255.0f;
            float b = (rgb & 0xFF) / 255.0f;

            return new Vector3f(r, g, b);
        } catch (NumberFormatException e) {
            // Default fallback color if parsing fails
            return new Vector3f(0.33f, 1.0f, 0.33f);
        }
    }

    /**
     * Any tier other than 1 or 2, including negatives and 3 or more, returns the tier 0 size.
     */
    public int getTierClaimSize(int tier) {
        return switch (tier) {
            case 1 -> tier1ClaimSize;
            case 2 -> tier2ClaimSize;
            default -> tier0ClaimSize;
        };
    }

    // --- Getters and Setters ---

    public int getTier0ClaimSize() {
        return tier0ClaimSize;
    }

    public void setTier0ClaimSize(int tier0ClaimSize) {
        this.tier0ClaimSize = tier0ClaimSize;
    }

    public int getTier1ClaimSize() {
        return tier1ClaimSize;
    }

    public void setTier1ClaimSize(int tier1ClaimSize) {
        this.tier1ClaimSize = tier1ClaimSize;
    }

    public int getTier2ClaimSize() {
        return tier2ClaimSize;
    }

    public void setTier2ClaimSize(int tier2ClaimSize) {
        this.tier2ClaimSize = tier2ClaimSize;
    }

    public int getMinClaimHeight() {
        return minClaimHeight;
    }

    public void setMinClaimHeight(int minClaimHeight) {
        this.minClaimHeight = minClaimHeight;
    }

    public int getMaxClaimHeight() {
        return maxClaimHeight;
    }

    /**
     * The setter accepts any value. validate later clamps max to at most 320 and to no less than
     * min.
     */
    public void setMaxClaimHeight(int maxClaimHeight) {
        this.maxClaimHeight = maxClaimHeight;
    }

    public boolean isPreventBlockBreaking() {
        return preventBlockBreaking;
    }

    public void setPreventBlockBreaking(boolean preventBlockBreaking) {
        this.preventBlockBreaking = preventBlockBreaking;
    }

    public boolean isPreventBlockPlacement() {
        return preventBlockPlacement;
    }

    public void setPreventBlockPlacement(boolean preventBlockPlacement) {
        this.preventBlockPlacement = preventBlockPlacement;
    }

    public boolean isPreventBlockInteraction() {
        return preventBlockInteraction;
    }

    public void setPreventBlockInteraction(boolean preventBlockInteraction) {
        this.preventBlockInteraction = preventBlockInteraction;
    }

    public boolean isPreventItemUse() {
        return preventItemUse;
    }

    public void setPreventItemUse(boolean preventItemUse) {
        this.preventItemUse = preventItemUse;
    }

    public boolean isProtectOwnerPvP() {
        return protectOwnerPvP;
    }

    public void setProtectOwnerPvP(boolean protectOwnerPvP) {
        this.protectOwnerPvP = protectOwnerPvP;
    }

    public boolean isProtectEveryonePvP() {
        return protectEveryonePvP;
    }

    public void setProtectEveryonePvP(boolean protectEveryonePvP) {
        this.protectEveryonePvP = protectEveryonePvP;
    }

    public boolean isPreventMeleeDamage() {
        return preventMeleeDamage;
    }

    public void setPreventMeleeDamage(boolean preventMeleeDamage) {
        this.preventMeleeDamage = preventMeleeDamage;
    }

    public boolean isEnablePassiveMobProtection() {
        return enablePassiveMobProtection;
    }

    public void setEnablePassiveMobProtection(boolean enablePassiveMobProtection) {
        this.enablePassiveMobProtection = enablePassiveMobProtection;
    }

    public boolean isProtectNonLivingEntities() {
        return protectNonLivingEntities;
    }

    public void setProtectNonLivingEntities(boolean protectNonLivingEntities) {
        this.protectNonLivingEntities = protectNonLivingEntities;
    }

    public boolean isEnableHostileMobProtection() {
        return enableHostileMobProtection;
    }

    public void setEnableHostileMobProtection(boolean enableHostileMobProtection) {
        this.enableHostileMobProtection = enableHostileMobProtection;
    }

    public boolean isEnableTamedMobProtection() {
        return enableTamedMobProtection;
    }

    public void setEnableTamedMobProtection(boolean enableTamedMobProtection) {
        this.enableTamedMobProtection = enableTamedMobProtection;
    }

    public boolean isPreventFluidPlacementNearClaim() {
        return preventFluidPlacementNearClaim;
    }

    public void setPreventFluidPlacementNearClaim(boolean preventFluidPlacementNearClaim) {
        this.preventFluidPlacementNearClaim = preventFluidPlacementNearClaim;
    }

    public boolean isPreventFluidFlowIntoClaim() {
        return preventFluidFlowIntoClaim;
    }

    public void setPreventFluidFlowIntoClaim(boolean preventFluidFlowIntoClaim) {
        this.preventFluidFlowIntoClaim = preventFluidFlowIntoClaim;
    }

    public int getFluidPlacementProtectionRadius() {
        return fluidPlacementProtectionRadius;
    }

    public void setFluidPlacementProtectionRadius(int radius) {
        // Unlike the other setters, this one clamps right away. For example, 0 becomes 1 and 9
        // becomes 7.
        this.fluidPlacementProtectionRadius = Math.min(MAX_FLUID_PROTECTION_RADIUS, Math.max(1, radius));
    }

    public boolean isPreventExplosion() {
        return preventExplosion;
    }

    public void setPreventExplosion(boolean preventExplosion) {
        this.preventExplosion = preventExplosion;
    }

    public boolean isShowExplosionEffects() {
        return showExplosionEffects;
    }

    public void setShowExplosionEffects(boolean showExplosionEffects) {
        this.showExplosionEffects = showExplosionEffects;
    }

    public float getExplosionParticleScale() {
        return explosionParticleScale;
    }

    public void setExplosionParticleScale(float explosionParticleScale) {
        this.explosionParticleScale = explosionParticleScale;
    }

    public int getExplosionSoundVolume() {
        return explosionSoundVolume;
    }

    public void setExplosionSoundVolume(int explosionSoundVolume) {
        this.explosionSoundVolume = explosionSoundVolume;
    }

    public int getExplosionParticleCount() {
        return explosionParticleCount;
    }

    /**
     * Stored unchecked until validate limits it to 0 through 100. Other code reading it before
     * validate may see a negative or very large count.
     */
    public void setExplosionParticleCount(int explosionParticleCount) {
        this.explosionParticleCount = explosionParticleCount;
    }

    public int getExplosionEffectCooldown() {
        return explosionEffectCooldown;
    }

    public void setExplosionEffectCooldown(int explosionEffectCooldown) {
        this.explosionEffectCooldown = explosionEffectCooldown;
    }

    public boolean isPreventProjectileDamage() {
        return preventProjectileDamage;
    }

    public void setPreventProjectileDamage(boolean preventProjectileDamage) {
        this.preventProjectileDamage = preventProjectileDamage;
    }

    public boolean isShowProjectileEffects() {
        return showProjectileEffects;
    }

    public void setShowProjectileEffects(boolean showProjectileEffects) {
        this.showProjectileEffects = showProjectileEffects;
    }

    public float getProjectileParticleScale() {
        return projectileParticleScale;
    }

    public void setProjectileParticleScale(float projectileParticleScale) {
        this.projectileParticleScale = projectileParticleScale;
    }

    public int getProjectileParticleCount() {
        return projectileParticleCount;
    }

    /**
     * Stored as given. validate later caps it at 50, half the explosion particle cap.
     */
    public void setProjectileParticleCount(int projectileParticleCount) {
        this.projectileParticleCount = projectileParticleCount;
    }

    public int getProjectileEffectCooldown() {
        return projectileEffectCooldown;
    }

    public void setProjectileEffectCooldown(int projectileEffectCooldown) {
        this.projectileEffectCooldown = projectileEffectCooldown;
    }

    public float getProjectileParticleDensity() {
        return projectileParticleDensity;
    }

    public void setProjectileParticleDensity(float projectileParticleDensity) {
        this.projectileParticleDensity = projectileParticleDensity;
    }

    public boolean isPreventPistonInteraction() {
        return preventPistonInteraction;
    }

    public void setPreventPistonInteraction(boolean preventPistonInteraction) {
        this.preventPistonInteraction = preventPistonInteraction;
    }

    /**
     * The accessor names differ from the field name enableEssenceSystem, so code that looks up
     * this setting needs these method names.
     */
    public boolean isEssenceSystemEnabled() {
        return enableEssenceSystem;
    }

    public void setEssenceSystemEnabled(boolean enableEssenceSystem) {
        this.enableEssenceSystem = enableEssenceSystem;
    }

    public double getEssenceConsumptionAmount() {
        return essenceConsumptionAmount;
    }

    public void setEssenceConsumptionAmount(double essenceConsumptionAmount) {
        this.essenceConsumptionAmount = essenceConsumptionAmount;
    }

    public int getEssenceConsumptionInterval() {
        return essenceConsumptionInterval;
    }

    /**
     * Stored unchecked. validate would raise 0 to 20.
     */
    public void setEssenceConsumptionInterval(int essenceConsumptionInterval) {
        this.essenceConsumptionInterval = essenceConsumptionInterval;
    }

    public int getInitialGracePeriodTicks() {
        return initialGracePeriodTicks;
    }

    public void setInitialGracePeriodTicks(int initialGracePeriodTicks) {
        this.initialGracePeriodTicks = initialGracePeriodTicks;
    }

    public int getMaxEssenceStorage() {
        return maxEssenceStorage;
    }

    /**
     * validate would turn an argument of 50 into 100.
     */
    public void setMaxEssenceStorage(int maxEssenceStorage) {
        this.maxEssenceStorage = maxEssenceStorage;
    }

    public int getEssencePerItem() {
        return essencePerItem;
    }

    public void setEssencePerItem(int essencePerItem) {
        this.essencePerItem = essencePerItem;
    }

    public String getEssenceItemId() {
        return essenceItemId;
    }

    /**
     * Unlike the numeric essence settings, validate never checks or resets this string.
     */
    public void setEssenceItemId(String essenceItemId) {
        this.essenceItemId = essenceItemId;
    }

    public boolean isShowClaimBorders() {
        return showClaimBorders;
    }

    public void setShowClaimBorders(boolean showClaimBorders) {
        this.showClaimBorders = showClaimBorders;
    }

    public int getClaimBorderViewDistance() {
        return claimBorderViewDistance;
    }

    public void setClaimBorderViewDistance(int claimBorderViewDistance) {
        // Stored as given. validate later keeps it between 16 and 256.
        this.claimBorderViewDistance = claimBorderViewDistance;
    }

    public float getClaimParticleScale() {
        return claimParticleScale;
    }

    public void setClaimParticleScale(float claimParticleScale) {
        this.claimParticleScale = claimParticleScale;
    }

    public int getClaimParticleUpdateInterval() {
        return claimParticleUpdateInterval;
    }

    /**
     * validate keeps this between 1 and 100, so a 0 set here is raised to 1.
     */
    public void setClaimParticleUpdateInterval(int claimParticleUpdateInterval) {
        this.claimParticleUpdateInterval = claimParticleUpdateInterval;
    }

    public float getClaimParticleDensity() {
        return claimParticleDensity;
    }

    public void setClaimParticleDensity(float claimParticleDensity) {
        this.claimParticleDensity = claimParticleDensity;
    }

    public String getTier0ClaimColor() {
        return tier0ClaimColor;
    }

    /**
     * An invalid string stored here makes getClaimColor return its fallback. It stays until
     * validate resets it to #55FF55.
     */
    public void setTier0ClaimColor(String tier0ClaimColor) {
        this.tier0ClaimColor = tier0ClaimColor;
    }

    public String getTier1ClaimColor() {
        return tier1ClaimColor;
    }

    public void setTier1ClaimColor(String tier1ClaimColor) {
        this.tier1ClaimColor = tier1ClaimColor;
    }

    public String getTier2ClaimColor() {
        return tier2ClaimColor;
    }

    public void setTier2ClaimColor(String tier2ClaimColor) {
        this.tier2ClaimColor = tier2ClaimColor;
    }

    public boolean isLogClaimCreation() {
        return logClaimCreation;
    }

    public void setLogClaimCreation(boolean logClaimCreation) {
        this.logClaimCreation = logClaimCreation;
    }

    public boolean isLogClaimRemoval() {
        return logClaimRemoval;
    }

    public void setLogClaimRemoval(boolean logClaimRemoval) {
        this.logClaimRemoval = logClaimRemoval;
    }

    public boolean isLogClaimModification() {
        return logClaimModification;
    }

    public void setLogClaimModification(boolean logClaimModification) {
        this.logClaimModification = logClaimModification;
    }

    public boolean isLogPlayerWarnings() {
        return logPlayerWarnings;
    }

    public void setLogPlayerWarnings(boolean logPlayerWarnings) {
        this.logPlayerWarnings = logPlayerWarnings;
    }

    public boolean isLogPeriodicStats() {
        return logPeriodicStats;
    }

    public void setLogPeriodicStats(boolean logPeriodicStats) {
        this.logPeriodicStats = logPeriodicStats;
    }

    public int getPeriodicStatsInterval() {
        return periodicStatsInterval;
    }

    /**
     * validate raises values below 60 and caps values above 86400.
     */
    public void setPeriodicStatsInterval(int periodicStatsInterval) {
        this.periodicStatsInterval = periodicStatsInterval;
    }

    public boolean isLogConfigChanges() {
        return logConfigChanges;
    }

    public void setLogConfigChanges(boolean logConfigChanges) {
        this.logConfigChanges = logConfigChanges;
    }

    public boolean isLogDebugInfo() {
        return logDebugInfo;
    }

    public void setLogDebugInfo(boolean logDebugInfo) {
        this.logDebugInfo = logDebugInfo;
    }

    public int getMinPermissionLevelToBypass() {
        return minPermissionLevelToBypass;
    }

    /**
     * validate later narrows any value set here to 2 through 4.
     */
    public void setMinPermissionLevelToBypass(int minPermissionLevelToBypass) {
        this.minPermissionLevelToBypass = minPermissionLevelToBypass;
    }

    public boolean isAllowClaimOverlap() {
        return allowClaimOverlap;
    }

    public void setAllowClaimOverlap(boolean allowClaimOverlap) {
        this.allowClaimOverlap = allowClaimOverlap;
    }

    public int getMaxClaimsPerPlayer() {
        return maxClaimsPerPlayer;
    }

    /**
     * A value of 0 or below is raised to 1 by validate. There is no upper bound.
     */
    public void setMaxClaimsPerPlayer(int maxClaimsPerPlayer) {
        this.maxClaimsPerPlayer = maxClaimsPerPlayer;
    }

    public int getMinDistanceBetweenClaims() {
        return minDistanceBetweenClaims;
    }

    public void setMinDistanceBetweenClaims(int minDistanceBetweenClaims) {
        // validate raises a value below 1 to 1 and leaves every larger value alone.
        this.minDistanceBetweenClaims = minDistanceBetweenClaims;
    }

    public boolean isEnablePermissionSystem() {
        return enablePermissionSystem;
    }

    public void setEnablePermissionSystem(boolean enablePermissionSystem) {
        this.enablePermissionSystem = enablePermissionSystem;
    }

    public boolean isAllowPermissionManagement() {
        return allowPermissionManagement;
    }

    public void setAllowPermissionManagement(boolean allowPermissionManagement) {
        this.allowPermissionManagement = allowPermissionManagement;
    }
}
