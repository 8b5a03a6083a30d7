/*
 * Holds the claim settings as one lazily loaded shared instance and keeps their values within
 * bounds. getInstance loads that instance through TomlConfigHandler on its first call, save writes
 * it back, and updateFromClient copies every setting from another ClaimConfig into it, clamps them
 * with validate, then saves. The plain accessors read and write fields directly with no range
 * checks, so a value set through them stays as given until validate next runs. getClaimColor and
 * getTierClaimSize map a Claim.Tier to that tier's size or to an RGB vector built from its hex
 * color string.
 */
package com.welnevel.config;

import com.welnevel.claim.Claim;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.joml.Vector3f;

public class ClaimConfig {
    /**
     * Shared by every caller; stays null until getConfigPath or setConfigPath assigns it.
     */
    private static Path CONFIG_PATH;
    /**
     * The one shared settings object, filled on the first getInstance call and then reused by
     * updateFromClient and save.
     */
    private static ClaimConfig INSTANCE;

    // Core claim settings
    private int tier0ClaimSize = 7;
    private int tier1ClaimSize = 11;
    private int tier2ClaimSize = 15;
    /**
     * Claim vertical bounds; validate keeps both within -64..319 and forces max to be at least
     * min.
     */
    private int minClaimHeight = -64;
    private int maxClaimHeight = 319;
    /**
     * validate raises anything below 2 up to 2, so this can never be configured lower than that.
     */
    private int minPermissionLevelToBypass = 2;
    /**
     * validate raises values below 1 to 1; minDistanceBetweenClaims on the next line only has
     * negatives raised to 0.
     */
    private int maxClaimsPerPlayer = 3;
    private int minDistanceBetweenClaims = 16;
    private boolean enablePermissionSystem = true;                 // Whether to enable permission system to grant trusted players access to claims
    private boolean allowPermissionManagementSharing = false;      // Whether non-owners can manage the claim's permission list

    // Block interaction settings
    private boolean preventBlockBreaking = true;
    /**
     * Each prevent flag below is paired with two string lists, one of ids and one of tags, which
     * start empty and are carried over as copies in updateFromClient.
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
    private boolean preventItemUseOnBlock = true;
    private List<String> preventItemUseOnBlockExceptionsIds = new ArrayList<>();
    private List<String> preventItemUseOnBlockExceptionsTags = new ArrayList<>();

    // Combat settings
    private boolean protectOwnerPvP = true;
    private boolean protectEveryonePvP = false;
    private boolean preventProjectileDamage = true;
    private boolean showProjectileEffects = true;
    /**
     * validate clamps this scale and the density below to 0.1..2.0, the count to 0..50 and the
     * cooldown to 1..1000.
     */
    private float projectileParticleScale = 1.0f;
    private int projectileParticleCount = 16;
    private int projectileEffectCooldown = 100;
    private float projectileParticleDensity = 1.0f;

    // Entity protection settings
    private boolean protectEntityFromAttack = true;
    private boolean protectEntityFromInteraction = true;
    private List<String> entityDamageProtectionExceptionsIds = new ArrayList<>();
    private List<String> entityDamageProtectionExceptionsTags = new ArrayList<>();
    private boolean protectFromHostileMob = true;
    private List<String> entityInteractionProtectionExceptionsIds = new ArrayList<>();
    private List<String> entityInteractionProtectionExceptionsTags = new ArrayList<>();

    // Environmental protection settings
    private boolean preventFluidFlowIntoClaim = true;
    /**
     * Clamped by validate to 1..MAX_FLUID_PROTECTION_RADIUS, so a stored 0 becomes 1 and a stored
     * 12 becomes 7.
     */
    private int fluidPlacementProtectionRadius = 3;
    /**
     * Upper bound used when validate clamps fluidPlacementProtectionRadius.
     */
    public static final int MAX_FLUID_PROTECTION_RADIUS = 7;
    private boolean preventFireSpreadAcrossClaim = true;
    private boolean preventExplosion = true;
    private boolean showExplosionEffects = true;
    /**
     * validate clamps this scale to 0.5..2.0, the volume below to 0..100 and the cooldown to
     * 1..5000.
     */
    private float explosionParticleScale = 0.5f;
    private int explosionSoundVolume = 50;
    private int explosionEffectCooldown = 500;

    // Piston and dispenser control
    private boolean preventPistonInteraction = true;
    private boolean preventDispenserInteraction = true;

    // Essence system
    private boolean enableEssenceSystem = true;
    private double essenceConsumptionAmount = 1.0;
    private int essenceConsumptionInterval = 1200;  // 1 minute in ticks
    private int initialGracePeriodTicks = 2400;    // 2 minutes in ticks
    /**
     * validate only enforces lower bounds on the essence settings: amount at least 0.1, interval,
     * storage and per-item at least 1, grace period at least 0; none has an upper cap.
     */
    private int maxEssenceStorage = 2000;
    private int essencePerItem = 20;
    private String essenceItemId = "welnevel:claim_essence";

    // Visualization settings
    private boolean showClaimBorders = true;
    /**
     * validate clamps the view distance to 16..256, the particle scale to 0.1..10.0, the density
     * to 0.1..2.0, and only raises the update interval to at least 1.
     */
    private int claimBorderViewDistance = 128;
    private float claimParticleScale = 2.0f;
    private int claimParticleUpdateInterval = 20;
    private float claimParticleDensity = 1.0f;
    /**
     * Each tier color must be "#" plus six hex digits; validate puts back the matching default
     * shown here when it does not match that form.
     */
    private String tier0ClaimColor = "#55FF55";
    private String tier1ClaimColor = "#5555FF";
    private String tier2ClaimColor = "#CC4444";

    // Debug / logging settings
    private boolean logClaimCreation = true;
    private boolean logClaimRemoval = true;
    private boolean logClaimModification = true;
    private boolean logPlayerWarnings = true;
    private boolean logPeriodicStats = false;
    /**
     * validate clamps this to 1..720, so the default already sits at the upper limit.
     */
    private int periodicStatsInterval = 720;
    private boolean logConfigChanges = true;
    private boolean logDebugInfo = false;

    /**
     * Resolves to "welnevel.toml" in the Fabric config directory on first use, unless
     * setConfigPath() has set a path first.
     */
    public static Path getConfigPath() {
        // The resolved path is cached, so later calls return the same Path unless setConfigPath
        // replaces it.
        if (CONFIG_PATH == null) {
            CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("welnevel.toml");
        }
        return CONFIG_PATH;
    }

    /**
     * Overwrites any path already resolved or set; no check is made on the value passed in.
     */
    public static void setConfigPath(Path configPath) {
        CONFIG_PATH = configPath;
    }

    /**
     * The first call triggers the TOML load; every later call returns the same object without
     * reading the file again.
     */
    public static ClaimConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = TomlConfigHandler.loadConfig();
        }
        return INSTANCE;
    }

    /**
     * Does nothing if getInstance has never run, since there is then no loaded instance to write.
     */
    public static void save() {
        if (INSTANCE != null) {
            TomlConfigHandler.saveConfig(INSTANCE);
        }
    }

    /**
     * Updates the configuration from a client-side instance and saves it.
     */
    public static void updateFromClient(ClaimConfig clientConfig) {
        // Returns without copying, validating or saving when either side is missing, so a call
        // made before getInstance has loaded the instance changes nothing. Otherwise the order
        // matters: all fields are copied first, then validate clamps the merged values, then save
        // writes the clamped result, so the file never receives unvalidated input from here. A new
        // setting field needs its own copy line here, or client updates will silently leave it
        // unchanged.
        if (clientConfig == null || INSTANCE == null) return;

        // Core claim settings
        INSTANCE.tier0ClaimSize = clientConfig.tier0ClaimSize;
        INSTANCE.tier1ClaimSize = clientConfig.tier1ClaimSize;
        INSTANCE.tier2ClaimSize = clientConfig.tier2ClaimSize;
        INSTANCE.minClaimHeight = clientConfig.minClaimHeight;
        INSTANCE.maxClaimHeight = clientConfig.maxClaimHeight;
        INSTANCE.minPermissionLevelToBypass = clientConfig.minPermissionLevelToBypass;
        INSTANCE.maxClaimsPerPlayer = clientConfig.maxClaimsPerPlayer;
        INSTANCE.minDistanceBetweenClaims = clientConfig.minDistanceBetweenClaims;
        INSTANCE.enablePermissionSystem = clientConfig.enablePermissionSystem;
        INSTANCE.allowPermissionManagementSharing = clientConfig.allowPermissionManagementSharing;

        // Block interaction settings
        INSTANCE.preventBlockBreaking = clientConfig.preventBlockBreaking;
        // Each list is copied into a new ArrayList, so later changes to the client object's lists
        // do not reach the shared instance.
        INSTANCE.preventBlockBreakingExceptionsIds = new ArrayList<>(clientConfig.preventBlockBreakingExceptionsIds);
        INSTANCE.preventBlockBreakingExceptionsTags = new ArrayList<>(clientConfig.preventBlockBreakingExceptionsTags);
        INSTANCE.preventBlockPlacement = clientConfig.preventBlockPlacement;
        INSTANCE.preventBlockPlacementExceptionsIds = new ArrayList<>(clientConfig.preventBlockPlacementExceptionsIds);
        INSTANCE.preventBlockPlacementExceptionsTags = new ArrayList<>(clientConfig.preventBlockPlacementExceptionsTags);
        INSTANCE.preventBlockInteraction = clientConfig.preventBlockInteraction;
        INSTANCE.preventBlockInteractionExceptionsIds = new ArrayList<>(clientConfig.preventBlockInteractionExceptionsIds);
        INSTANCE.preventBlockInteractionExceptionsTags = new ArrayList<>(clientConfig.preventBlockInteractionExceptionsTags);
        INSTANCE.preventItemUse = clientConfig.preventItemUse;
        INSTANCE.preventItemUseExceptionsIds = new ArrayList<>(clientConfig.preventItemUseExceptionsIds);
        INSTANCE.preventItemUseExceptionsTags = new ArrayList<>(clientConfig.preventItemUseExceptionsTags);
        INSTANCE.preventItemUseOnBlock = clientConfig.preventItemUseOnBlock;
        INSTANCE.preventItemUseOnBlockExceptionsIds = new ArrayList<>(clientConfig.preventItemUseOnBlockExceptionsIds);
        INSTANCE.preventItemUseOnBlockExceptionsTags = new ArrayList<>(clientConfig.preventItemUseOnBlockExceptionsTags);

        // Combat settings
        INSTANCE.protectOwnerPvP = clientConfig.protectOwnerPvP;
        INSTANCE.protectEveryonePvP = clientConfig.protectEveryonePvP;
        INSTANCE.preventProjectileDamage = clientConfig.preventProjectileDamage;
        INSTANCE.showProjectileEffects = clientConfig.showProjectileEffects;
        INSTANCE.projectileParticleScale = clientConfig.projectileParticleScale;
        INSTANCE.projectileParticleCount = clientConfig.projectileParticleCount;
        INSTANCE.projectileEffectCooldown = clientConfig.projectileEffectCooldown;
        INSTANCE.projectileParticleDensity = clientConfig.projectileParticleDensity;

        // Entity protection settings
        INSTANCE.protectEntityFromAttack = clientConfig.protectEntityFromAttack;
        INSTANCE.protectEntityFromInteraction = clientConfig.protectEntityFromInteraction;
        INSTANCE.entityDamageProtectionExceptionsIds = new ArrayList<>(clientConfig.entityDamageProtectionExceptionsIds);
        INSTANCE.entityDamageProtectionExceptionsTags = new ArrayList<>(clientConfig.entityDamageProtectionExceptionsTags);
        INSTANCE.entityInteractionProtectionExceptionsIds = new ArrayList<>(clientConfig.entityInteractionProtectionExceptionsIds);
        INSTANCE.entityInteractionProtectionExceptionsTags = new ArrayList<>(clientConfig.entityInteractionProtectionExceptionsTags);
        INSTANCE.protectFromHostileMob = clientConfig.protectFromHostileMob;

        // Environmental protection settings
        INSTANCE.preventFluidFlowIntoClaim = clientConfig.preventFluidFlowIntoClaim;
        INSTANCE.fluidPlacementProtectionRadius = clientConfig.fluidPlacementProtectionRadius;
        INSTANCE.preventFireSpreadAcrossClaim = clientConfig.preventFireSpreadAcrossClaim;
        INSTANCE.preventExplosion = clientConfig.preventExplosion;
        INSTANCE.showExplosionEffects = clientConfig.showExplosionEffects;
        INSTANCE.explosionParticleScale = clientConfig.explosionParticleScale;
        INSTANCE.explosionSoundVolume = clientConfig.explosionSoundVolume;
        INSTANCE.explosionEffectCooldown = clientConfig.explosionEffectCooldown;

        // Piston and dispenser settings
        INSTANCE.preventPistonInteraction = clientConfig.preventPistonInteraction;
        INSTANCE.preventDispenserInteraction = clientConfig.preventDispenserInteraction;

        // Essence system
        INSTANCE.enableEssenceSystem = clientConfig.enableEssenceSystem;
        INSTANCE.essenceConsumptionAmount = clientConfig.essenceConsumptionAmount;
        INSTANCE.essenceConsumptionInterval = clientConfig.essenceConsumptionInterval;
        INSTANCE.initialGracePeriodTicks = clientConfig.initialGracePeriodTicks;
        INSTANCE.maxEssenceStorage = clientConfig.maxEssenceStorage;
        INSTANCE.essencePerItem = clientConfig.essencePerItem;
        // The item id is copied as given; validate applies no check to it.
        INSTANCE.essenceItemId = clientConfig.essenceItemId;

        // Visualization settings
        INSTANCE.showClaimBorders = clientConfig.showClaimBorders;
        INSTANCE.claimBorderViewDistance = clientConfig.claimBorderViewDistance;
        INSTANCE.claimParticleScale = clientConfig.claimParticleScale;
        INSTANCE.claimParticleUpdateInterval = clientConfig.claimParticleUpdateInterval;
        INSTANCE.claimParticleDensity = clientConfig.claimParticleDensity;
        INSTANCE.tier0ClaimColor = clientConfig.tier0ClaimColor;
        INSTANCE.tier1ClaimColor = clientConfig.tier1ClaimColor;
        INSTANCE.tier2ClaimColor = clientConfig.tier2ClaimColor;

        // Logging settings
        INSTANCE.logClaimCreation = clientConfig.logClaimCreation;
        INSTANCE.logClaimRemoval = clientConfig.logClaimRemoval;
        INSTANCE.logClaimModification = clientConfig.logClaimModification;
        INSTANCE.logPlayerWarnings = clientConfig.logPlayerWarnings;
        INSTANCE.logPeriodicStats = clientConfig.logPeriodicStats;
        INSTANCE.periodicStatsInterval = clientConfig.periodicStatsInterval;
        INSTANCE.logConfigChanges = clientConfig.logConfigChanges;
        // These logging flags are copied without any bounds; only periodicStatsInterval is clamped
        // later by validate.
        INSTANCE.logDebugInfo = clientConfig.logDebugInfo;

        // Validate all the values
        INSTANCE.validate();

        // Save to TOML
        save();
    }

    /**
     * Validates all configuration values and enforces constraints
     */
    public void validate() {
        // Claim sizes must be odd numbers to have a center block
        tier0ClaimSize = enforceOddValue(tier0ClaimSize, 1, 29999999, "tier0ClaimSize");
        // enforceOddValue first drops an even size by one and then clamps it to 1..29999999, so 12
        // becomes 11 and 0 becomes -1 and then 1.
        tier1ClaimSize = enforceOddValue(tier1ClaimSize, 1, 29999999, "tier1ClaimSize");
        tier2ClaimSize = enforceOddValue(tier2ClaimSize, 1, 29999999, "tier2ClaimSize");

        // Height must be in valid range
        minClaimHeight = Math.max(-64, Math.min(minClaimHeight, Math.min(maxClaimHeight, 319)));
        // Works together with the line above, which must run first: min is clamped to
        // -64..min(max, 319), then max is raised to at least the new min. For min 100 and max 50
        // this gives min 50, max 50; for max -80 both end as -64.
        maxClaimHeight = Math.max(minClaimHeight, Math.min(maxClaimHeight, 319));

        // Fluid protection radius must be in valid range
        fluidPlacementProtectionRadius = Math.max(1, Math.min(fluidPlacementProtectionRadius, MAX_FLUID_PROTECTION_RADIUS));

        // Particle scales must be reasonable
        explosionParticleScale = Math.max(0.5f, Math.min(explosionParticleScale, 2.0f));
        // Volume is kept in 0..100; the cooldown on the next line in 1..5000.
        explosionSoundVolume = Math.max(0, Math.min(explosionSoundVolume, 100));
        explosionEffectCooldown = Math.max(1, Math.min(explosionEffectCooldown, 5000));

        // Projectile effect settings
        projectileParticleScale = Math.max(0.1f, Math.min(projectileParticleScale, 2.0f));
        projectileParticleCount = Math.max(0, Math.min(projectileParticleCount, 50));
        projectileEffectCooldown = Math.max(1, Math.min(projectileEffectCooldown, 1000));
        projectileParticleDensity = Math.max(0.1f, Math.min(projectileParticleDensity, 2.0f));

        // Essence settings must be positive
        essenceConsumptionAmount = Math.max(0.1, essenceConsumptionAmount);
        essenceConsumptionInterval = Math.max(1, essenceConsumptionInterval);
        initialGracePeriodTicks = Math.max(0, initialGracePeriodTicks);
        maxEssenceStorage = Math.max(1, maxEssenceStorage);
        essencePerItem = Math.max(1, essencePerItem);

        // Visualization settings must be reasonable
        claimBorderViewDistance = Math.max(16, Math.min(claimBorderViewDistance, 256));
        claimParticleScale = Math.max(0.1f, Math.min(claimParticleScale, 10.0f));
        claimParticleUpdateInterval = Math.max(1, claimParticleUpdateInterval);
        claimParticleDensity = Math.max(0.1f, Math.min(claimParticleDensity, 2.0f));

        // Periodic stats interval must be reasonable
        periodicStatsInterval = Math.max(1, Math.min(periodicStatsInterval, 720));

        // Minimum values must be reasonable
        minPermissionLevelToBypass = Math.max(2, minPermissionLevelToBypass);
        maxClaimsPerPlayer = Math.max(1, maxClaimsPerPlayer);
        minDistanceBetweenClaims = Math.max(0, minDistanceBetweenClaims);

        // Colors must be valid hex
        validateHexColor(tier0ClaimColor, "#55FF55");
        // Each call checks one tier color; the default passed in decides which field is reset when
        // the check fails.
        validateHexColor(tier1ClaimColor, "#5555FF");
        validateHexColor(tier2ClaimColor, "#CC4444");
    }

    /**
     * Does not return a value; it writes the default straight into the tier field chosen by the
     * default string, so the default passed must be one of the three listed below or nothing is
     * changed.
     */
    private void validateHexColor(String color, String defaultColor) {
        // The pattern accepts exactly a "#" and six hex digits in either case, such as "#cc4444";
        // "#FFF" or "55FF55" fail and are replaced.
        if (!color.matches("^#[0-9A-Fa-f]{6}$")) {
            switch (defaultColor) {
                case "#55FF55":
                    this.tier0ClaimColor = defaultColor;
                    break;
                case "#5555FF":
                    this.tier1ClaimColor = defaultColor;
                    break;
                case "#CC4444":
                    this.tier2ClaimColor = defaultColor;
                    break;
            }
        }
    }

    private int enforceOddValue(int value, int min, int max, String name) {
        // Make sure min and max bounds are odd
        if (min % 2 == 0) min += 1;
        // Bounds are pulled inward to odd numbers, so an even max of 30 becomes 29 and the clamp
        // below can only land on an odd value.
        if (max % 2 == 0) max -= 1;

        // If value is even, subtract 1 to make it odd
        if (value % 2 == 0) {
            // Rounds even values down, so 16 becomes 15; a negative even value drops further and
            // is then raised to min by the clamp.
            value = value - 1;
            // value has already been lowered, so adding one back prints the original input next to
            // the adjusted one.
            System.out.println("[Welnevel] Warning: " + name + " must be odd. Adjusting " + (value + 1) + " to " + value);
        }

        // Clamp to the valid range
        value = Math.max(min, Math.min(value, max));

        // The result is odd whenever min and max are, since the odd value is either kept or
        // replaced by an odd bound.
        return value;
    }

    // Color conversion
    public Vector3f getClaimColor(Claim.Tier tier) {
        // Any tier other than the three listed falls back to the tier 0 color.
        String hexColor = switch (tier) {
            case TIER_0 -> tier0ClaimColor;
            case TIER_1 -> tier1ClaimColor;
            case TIER_2 -> tier2ClaimColor;
            default -> tier0ClaimColor;
        };

        // The leading "#" is removed before parsing so that only the six hex digits reach
        // parseInt.
        if (hexColor.startsWith("#")) {
            hexColor = hexColor.substring(1);
        }

        try {
            // For "#55FF55" this parses 0x55FF55; the shifts below take red from bits 16..23,
            // green from 8..15 and blue from 0..7, giving 85/255 ≈ 0.33, 1.0 and 0.33.
            int rgb = Integer.parseInt(hexColor, 16);
            float r = ((rgb >> 16) & 0xFF) / 255.0f;
            float g = ((rgb >> 8) & 0xFF) / 255.0f;
            float b = (rgb & 0xFF) / 255.0f;
            return new Vector3f(r, g, b);
        } catch (NumberFormatException e) {
            // Reached when the string is not parseable hex, for example when a setter stored a bad
            // color that validate has not yet reset; the fallback equals the tier 0 default color.
            return new Vector3f(0.33f, 1.0f, 0.33f); // Default green
        }
    }

    /**
     * Returns the stored size as is; it is odd and in range only after validate has run.
     */
    public int getTierClaimSize(Claim.Tier tier) {
        return switch (tier) {
            case TIER_0 -> tier0ClaimSize;
            case TIER_1 -> tier1ClaimSize;
            case TIER_2 -> tier2ClaimSize;
            default -> tier0ClaimSize;
        };
    }

    /**
     * Stores the size without the odd-value rule or clamping; validate applies those later.
     */
    public void setTierClaimSize(Claim.Tier tier, int size) {
        switch (tier) {
            case TIER_0 -> this.tier0ClaimSize = size;
            case TIER_1 -> this.tier1ClaimSize = size;
            case TIER_2 -> this.tier2ClaimSize = size;
            // Any tier outside the three handled only produces this error print and changes no
            // field.
            default -> System.err.println("[Welnevel] Invalid tier: " + tier);
        }
    }

    /**
     * Like the other setters below, this assigns without clamping, so min may exceed max until
     * validate runs.
     */
    public int getMinClaimHeight() { return minClaimHeight; }
    public void setMinClaimHeight(int minClaimHeight) { this.minClaimHeight = minClaimHeight; }

    public int getMaxClaimHeight() { return maxClaimHeight; }
    public void setMaxClaimHeight(int maxClaimHeight) { this.maxClaimHeight = maxClaimHeight; }

    public boolean isPreventBlockBreaking() { return preventBlockBreaking; }
    public void setPreventBlockBreaking(boolean preventBlockBreaking) { this.preventBlockBreaking = preventBlockBreaking; }

    /**
     * Returns the live list, so a caller that adds or removes entries changes this configuration
     * directly.
     */
    public List<String> getPreventBlockBreakingExceptionsIds() { return preventBlockBreakingExceptionsIds; }
    /**
     * Stores the caller's list reference, not a copy; later changes the caller makes to that list
     * show up here.
     */
    public void setPreventBlockBreakingExceptionsIds(List<String> preventBlockBreakingExceptionsIds) { this.preventBlockBreakingExceptionsIds = preventBlockBreakingExceptionsIds; }

    public List<String> getPreventBlockBreakingExceptionsTags() { return preventBlockBreakingExceptionsTags; }
    public void setPreventBlockBreakingExceptionsTags(List<String> preventBlockBreakingExceptionsTags) { this.preventBlockBreakingExceptionsTags = preventBlockBreakingExceptionsTags; }

    public boolean isPreventBlockPlacement() { return preventBlockPlacement; }
    public void setPreventBlockPlacement(boolean preventBlockPlacement) { this.preventBlockPlacement = preventBlockPlacement; }

    public List<String> getPreventBlockPlacementExceptionsIds() { return preventBlockPlacementExceptionsIds; }
    public void setPreventBlockPlacementExceptionsIds(List<String> preventBlockPlacementExceptionsIds) { this.preventBlockPlacementExceptionsIds = preventBlockPlacementExceptionsIds; }

    public List<String> getPreventBlockPlacementExceptionsTags() { return preventBlockPlacementExceptionsTags; }
    public void setPreventBlockPlacementExceptionsTags(List<String> preventBlockPlacementExceptionsTags) { this.preventBlockPlacementExceptionsTags = preventBlockPlacementExceptionsTags; }

    public boolean isPreventBlockInteraction() { return preventBlockInteraction; }
    public void setPreventBlockInteraction(boolean preventBlockInteraction) { this.preventBlockInteraction = preventBlockInteraction; }

    public List<String> getPreventBlockInteractionExceptionsIds() { return preventBlockInteractionExceptionsIds; }
    public void setPreventBlockInteractionExceptionsIds(List<String> preventBlockInteractionExceptionsIds) { this.preventBlockInteractionExceptionsIds = preventBlockInteractionExceptionsIds; }

    public List<String> getPreventBlockInteractionExceptionsTags() { return preventBlockInteractionExceptionsTags; }
    public void setPreventBlockInteractionExceptionsTags(List<String> preventBlockInteractionExceptionsTags) { this.preventBlockInteractionExceptionsTags = preventBlockInteractionExceptionsTags; }

    public boolean isPreventItemUse() { return preventItemUse; }
    public void setPreventItemUse(boolean preventItemUse) { this.preventItemUse = preventItemUse; }

    public List<String> getPreventItemUseExceptionsIds() { return preventItemUseExceptionsIds; }
    public void setPreventItemUseExceptionsIds(List<String> preventItemUseExceptionsIds) { this.preventItemUseExceptionsIds = preventItemUseExceptionsIds; }

    public List<String> getPreventItemUseExceptionsTags() { return preventItemUseExceptionsTags; }
    public void setPreventItemUseExceptionsTags(List<String> preventItemUseExceptionsTags) { this.preventItemUseExceptionsTags = preventItemUseExceptionsTags; }

    public boolean isPreventItemUseOnBlock() { return preventItemUseOnBlock; }
    public void setPreventItemUseOnBlock(boolean preventItemUseOnBlock) { this.preventItemUseOnBlock = preventItemUseOnBlock; }

    public List<String> getPreventItemUseOnBlockExceptionsIds() { return preventItemUseOnBlockExceptionsIds; }
    public void setPreventItemUseOnBlockExceptionsIds(List<String> preventItemUseOnBlockExceptionsIds) { this.preventItemUseOnBlockExceptionsIds = preventItemUseOnBlockExceptionsIds; }

    public List<String> getPreventItemUseOnBlockExceptionsTags() { return preventItemUseOnBlockExceptionsTags; }
    public void setPreventItemUseOnBlockExceptionsTags(List<String> preventItemUseOnBlockExceptionsTags) { this.preventItemUseOnBlockExceptionsTags = preventItemUseOnBlockExceptionsTags; }

    public boolean isProtectOwnerPvP() { return protectOwnerPvP; }
    public void setProtectOwnerPvP(boolean protectOwnerPvP) { this.protectOwnerPvP = protectOwnerPvP; }

    public boolean isProtectEveryonePvP() { return protectEveryonePvP; }
    public void setProtectEveryonePvP(boolean protectEveryonePvP) { this.protectEveryonePvP = protectEveryonePvP; }

    public boolean isEntityProtectedFromAttack() { return protectEntityFromAttack; }
    public void setEntityProtectedFromAttack(boolean protectEntityFromAttack) { this.protectEntityFromAttack = protectEntityFromAttack; }

    public List<String> getEntityDamageProtectionExceptionsIds() { return entityDamageProtectionExceptionsIds; }
    public void setEntityDamageProtectionExceptionsIds(List<String> entityDamageProtectionExceptionsIds) { this.entityDamageProtectionExceptionsIds = entityDamageProtectionExceptionsIds; }

    public List<String> getEntityDamageProtectionExceptionsTags() { return entityDamageProtectionExceptionsTags; }
    public void setEntityDamageProtectionExceptionsTags(List<String> entityDamageProtectionExceptionsTags) { this.entityDamageProtectionExceptionsTags = entityDamageProtectionExceptionsTags; }

    public boolean isEntityProtectedFromInteraction() { return protectEntityFromInteraction; }
    public void setEntityProtectedFromInteraction(boolean protectEntityFromInteraction) { this.protectEntityFromInteraction = protectEntityFromInteraction; }

    public List<String> getEntityInteractionProtectionExceptionsIds() { return entityInteractionProtectionExceptionsIds; }
    public void setEntityInteractionProtectionExceptionsIds(List<String> entityInteractionProtectionExceptionsIds) { this.entityInteractionProtectionExceptionsIds = entityInteractionProtectionExceptionsIds; }

    public List<String> getEntityInteractionProtectionExceptionsTags() { return entityInteractionProtectionExceptionsTags; }
    public void setEntityInteractionProtectionExceptionsTags(List<String> entityInteractionProtectionExceptionsTags) { this.entityInteractionProtectionExceptionsTags = entityInteractionProtectionExceptionsTags; }

    public boolean isProtectFromHostileMob() { return protectFromHostileMob; }
    public void setProtectFromHostileMob(boolean protectFromHostileMob) { this.protectFromHostileMob = protectFromHostileMob; }

    public boolean isPreventFluidFlowIntoClaim() { return preventFluidFlowIntoClaim; }
    public void setPreventFluidFlowIntoClaim(boolean preventFluidFlowIntoClaim) { this.preventFluidFlowIntoClaim = preventFluidFlowIntoClaim; }

    /**
     * Holds whatever the setter last stored; the 1..MAX_FLUID_PROTECTION_RADIUS range holds only
     * after validate.
     */
    public int getFluidPlacementProtectionRadius() {
        return fluidPlacementProtectionRadius;
    }

    public void setFluidPlacementProtectionRadius(int fluidPlacementProtectionRadius) {
        this.fluidPlacementProtectionRadius = fluidPlacementProtectionRadius;
    }

    public boolean isPreventFireSpreadAcrossClaim() { return preventFireSpreadAcrossClaim; }
    public void setPreventFireSpreadAcrossClaim(boolean preventFireSpreadAcrossClaim) { this.preventFireSpreadAcrossClaim = preventFireSpreadAcrossClaim; }

    public boolean isPreventExplosion() { return preventExplosion; }
    public void setPreventExplosion(boolean preventExplosion) { this.preventExplosion = preventExplosion; }

    public boolean isShowExplosionEffects() { return showExplosionEffects; }
    public void setShowExplosionEffects(boolean showExplosionEffects) { this.showExplosionEffects = showExplosionEffects; }

    public float getExplosionParticleScale() { return explosionParticleScale; }
    public void setExplosionParticleScale(float explosionParticleScale) { this.explosionParticleScale = explosionParticleScale; }

    public int getExplosionSoundVolume() { return explosionSoundVolume; }
    public void setExplosionSoundVolume(int explosionSoundVolume) { this.explosionSoundVolume = explosionSoundVolume; }

    public int getExplosionEffectCooldown() { return explosionEffectCooldown; }
    public void setExplosionEffectCooldown(int explosionEffectCooldown) { this.explosionEffectCooldown = explosionEffectCooldown; }

    public boolean isPreventProjectileDamage() { return preventProjectileDamage; }
    public void setPreventProjectileDamage(boolean preventProjectileDamage) { this.preventProjectileDamage = preventProjectileDamage; }
    
    public boolean isShowProjectileEffects() { return showProjectileEffects; }
    public void setShowProjectileEffects(boolean showProjectileEffects) { this.showProjectileEffects = showProjectileEffects; }
    
    public float getProjectileParticleScale() { return projectileParticleScale; }
    public void setProjectileParticleScale(float projectileParticleScale) { this.projectileParticleScale = projectileParticleScale; }
    
    public int getProjectileParticleCount() { return projectileParticleCount; }
    public void setProjectileParticleCount(int projectileParticleCount) { this.projectileParticleCount = projectileParticleCount; }
    
    public int getProjectileEffectCooldown() { return projectileEffectCooldown; }
    public void setProjectileEffectCooldown(int projectileEffectCooldown) { this.projectileEffectCooldown = projectileEffectCooldown; }
    
    public float getProjectileParticleDensity() { return projectileParticleDensity; }
    public void setProjectileParticleDensity(float projectileParticleDensity) { this.projectileParticleDensity = projectileParticleDensity; }

    public boolean isPreventPistonInteraction() { return preventPistonInteraction; }
    public void setPreventPistonInteraction(boolean preventPistonInteraction) { this.preventPistonInteraction = preventPistonInteraction; }

    public boolean isPreventDispenserInteraction() { return preventDispenserInteraction; }
    public void setPreventDispenserInteraction(boolean preventDispenserInteraction) { this.preventDispenserInteraction = preventDispenserInteraction; }

    public boolean isEssenceSystemEnabled() { return enableEssenceSystem; }
    public void setEssenceSystemEnabled(boolean enableEssenceSystem) { this.enableEssenceSystem = enableEssenceSystem; }

    /**
     * Returned as a double, so the amount taken each interval can be fractional, with 0.1 as the
     * lowest value validate allows.
     */
    public double getEssenceConsumptionAmount() { return essenceConsumptionAmount; }
    public void setEssenceConsumptionAmount(double essenceConsumptionAmount) { this.essenceConsumptionAmount = essenceConsumptionAmount; }

    public int getEssenceConsumptionInterval() { return essenceConsumptionInterval; }
    public void setEssenceConsumptionInterval(int essenceConsumptionInterval) { this.essenceConsumptionInterval = essenceConsumptionInterval; }

    public int getInitialGracePeriodTicks() { return initialGracePeriodTicks; }
    public void setInitialGracePeriodTicks(int initialGracePeriodTicks) { this.initialGracePeriodTicks = initialGracePeriodTicks; }

    public int getMaxEssenceStorage() { return maxEssenceStorage; }
    public void setMaxEssenceStorage(int maxEssenceStorage) { this.maxEssenceStorage = maxEssenceStorage; }

    public int getEssencePerItem() { return essencePerItem; }
    public void setEssencePerItem(int essencePerItem) { this.essencePerItem = essencePerItem; }

    /**
     * The id string is returned as stored, with no format check in this class.
     */
    public String getEssenceItemId() { return essenceItemId; }
    public void setEssenceItemId(String essenceItemId) { this.essenceItemId = essenceItemId; }

    public boolean isShowClaimBorders() { return showClaimBorders; }
    public void setShowClaimBorders(boolean showClaimBorders) { this.showClaimBorders = showClaimBorders; }

    public int getClaimBorderViewDistance() { return claimBorderViewDistance; }
    public void setClaimBorderViewDistance(int claimBorderViewDistance) { this.claimBorderViewDistance = claimBorderViewDistance; }

    public float getClaimParticleScale() { return claimParticleScale; }
    public void setClaimParticleScale(float claimParticleScale) { this.claimParticleScale = claimParticleScale; }

    public int getClaimParticleUpdateInterval() { return claimParticleUpdateInterval; }
    public void setClaimParticleUpdateInterval(int claimParticleUpdateInterval) { this.claimParticleUpdateInterval = claimParticleUpdateInterval; }

    public float getClaimParticleDensity() { return claimParticleDensity; }
    public void setClaimParticleDensity(float claimParticleDensity) { this.claimParticleDensity = claimParticleDensity; }

    /**
     * The raw string is returned; getClaimColor is the method that turns it into an RGB vector.
     */
    public String getTier0ClaimColor() { return tier0ClaimColor; }
    public void setTier0ClaimColor(String tier0ClaimColor) { this.tier0ClaimColor = tier0ClaimColor; }

    public String getTier1ClaimColor() { return tier1ClaimColor; }
    public void setTier1ClaimColor(String tier1ClaimColor) { this.tier1ClaimColor = tier1ClaimColor; }

    public String getTier2ClaimColor() { return tier2ClaimColor; }
    public void setTier2ClaimColor(String tier2ClaimColor) { this.tier2ClaimColor = tier2ClaimColor; }

    public boolean isLogClaimCreation() { return logClaimCreation; }
    public void setLogClaimCreation(boolean logClaimCreation) { this.logClaimCreation = logClaimCreation; }

    public boolean isLogClaimRemoval() { return logClaimRemoval; }
    public void setLogClaimRemoval(boolean logClaimRemoval) { this.logClaimRemoval = logClaimRemoval; }

    public boolean isLogClaimModification() { return logClaimModification; }
    public void setLogClaimModification(boolean logClaimModification) { this.logClaimModification = logClaimModification; }

    public boolean isLogPlayerWarnings() { return logPlayerWarnings; }
    public void setLogPlayerWarnings(boolean logPlayerWarnings) { this.logPlayerWarnings = logPlayerWarnings; }

    public boolean isLogPeriodicStats() { return logPeriodicStats; }
    public void setLogPeriodicStats(boolean logPeriodicStats) { this.logPeriodicStats = logPeriodicStats; }

    /**
     * Within 1..720 once validate has run; the setter alone does not enforce this.
     */
    public int getPeriodicStatsInterval() { return periodicStatsInterval; }
    public void setPeriodicStatsInterval(int periodicStatsInterval) { this.periodicStatsInterval = periodicStatsInterval; }

    public boolean isLogConfigChanges() { return logConfigChanges; }
    public void setLogConfigChanges(boolean logConfigChanges) { this.logConfigChanges = logConfigChanges; }

    public boolean isLogDebugInfo() { return logDebugInfo; }
    public void setLogDebugInfo(boolean logDebugInfo) { this.logDebugInfo = logDebugInfo; }

    /**
     * At least 2 once validate has run; the setter below accepts any value.
     */
    public int getMinPermissionLevelToBypass() { return minPermissionLevelToBypass; }
    public void setMinPermissionLevelToBypass(int minPermissionLevelToBypass) {
        this.minPermissionLevelToBypass = minPermissionLevelToBypass;
    }

    public int getMaxClaimsPerPlayer() { return maxClaimsPerPlayer; }
    public void setMaxClaimsPerPlayer(int maxClaimsPerPlayer) {
        this.maxClaimsPerPlayer = maxClaimsPerPlayer;
    }

    public int getMinDistanceBetweenClaims() { return minDistanceBetweenClaims; }
    public void setMinDistanceBetweenClaims(int minDistanceBetweenClaims) {
        this.minDistanceBetweenClaims = minDistanceBetweenClaims;
    }

    /**
     * Copied by updateFromClient and saved, but not checked by validate, being a plain flag.
     */
    public boolean isEnablePermissionSystem() { return enablePermissionSystem; }

    public void setEnablePermissionSystem(boolean enablePermissionSystem) {
        this.enablePermissionSystem = enablePermissionSystem;
    }

    /**
     * Like the flag above, this is a plain stored value with no validation.
     */
    public boolean isAllowPermissionManagementSharing() { return allowPermissionManagementSharing; }

    public void setAllowPermissionManagementSharing(boolean allowPermissionManagementSharing) {
        this.allowPermissionManagementSharing = allowPermissionManagementSharing;
    }
}
