/*
 * Writes claim lifecycle, player-warning, config-change and debug messages to the shared Welnevel
 * logger. Each message is gated by its own ClaimConfig flag, checked on every call. Periodic
 * statistics appear only after initialize has run with that flag on: it starts a single-thread
 * scheduler that calls logPeriodicStats at the configured interval in minutes, and shutdown stops
 * it.
 */
package com.welnevel.util;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.ClaimConfig;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

import org.slf4j.Logger;

public class ClaimLogger {
    private static final Logger LOGGER = Welnevel.LOGGER;
    /**
     * Fetched once when the class loads, and every gate below reads this same instance, so a flag
     * changed at runtime takes effect on the next call.
     */
    private static final ClaimConfig CONFIG = ClaimConfig.getInstance();
    /**
     * Stays null unless initialize runs with periodic stats enabled, and shutdown relies on that
     * null to do nothing.
     */
    private static ScheduledExecutorService scheduler;

    public static void initialize() {
        if (CONFIG.isLogPeriodicStats()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The first report waits one full interval, then repeats at that interval; for
            // example, a setting of 30 logs at 30, 60 and 90 minutes after start.
            scheduler.scheduleAtFixedRate(
                ClaimLogger::logPeriodicStats,
                CONFIG.getPeriodicStatsInterval(),
                CONFIG.getPeriodicStatsInterval(),
                TimeUnit.MINUTES
            );
        }
    }

    public static void shutdown() {
        if (scheduler != null) {
            scheduler.shutdown();
            try {
                // A stats report that is already running gets up to five seconds to finish before
                // it is interrupted.
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                // An interrupted wait still forces the scheduler down, so shutdown never returns
                // with the task still scheduled.
                scheduler.shutdownNow();
            }
        }
    }

    public static void logClaimCreation(class_3222 player, class_2338 pos, Claim claim) {
        if (!CONFIG.isLogClaimCreation()) return;
        
        LOGGER.info("Claim created by player {} (UUID: {}) at position {}, tier {}",
            player.method_5477().getString(),
            player.method_5667(),
            pos,
            claim.getTier()
        );
    }

    public static void logClaimRemoval(Claim claim, String reason) {
        if (!CONFIG.isLogClaimRemoval()) return;
        
        LOGGER.info("Claim removed at position {}, owned by {}, reason: {}",
            claim.getAnchor(),
            claim.getOwner(),
            reason
        );
    }

    public static void logClaimModification(Claim claim, String modification) {
        if (!CONFIG.isLogClaimModification()) return;
        
        LOGGER.info("Claim modified at position {}, owned by {}: {}",
            claim.getAnchor(),
            claim.getOwner(),
            modification
        );
    }

    public static void logPlayerWarning(class_3222 player, String warning) {
        if (!CONFIG.isLogPlayerWarnings()) return;
        
        LOGGER.warn("Player {} (UUID: {}): {}",
            player.method_5477().getString(),
            player.method_5667(),
            warning
        );
    }

    public static void logConfigChange(String setting, Object oldValue, Object newValue) {
        if (!CONFIG.isLogConfigChanges()) return;
        
        LOGGER.info("Config changed: {} from '{}' to '{}'",
            setting,
            oldValue,
            newValue
        );
    }

    /**
     * Logged at info level, gated by the debug-info flag.
     */
    public static void logDebug(String message, Object... args) {
        // The message uses SLF4J {} placeholders filled from args, and it is written at info
        // rather than debug level, so it follows the logger's info threshold.
        if (!CONFIG.isLogDebugInfo()) return;
        LOGGER.info(message, args);
    }

    public static void logClaimDeactivation(Claim claim) {
        // Deactivation and reactivation are gated by the claim-creation flag, not by a flag of
        // their own.
        if (!CONFIG.isLogClaimCreation()) return;
        
        LOGGER.info("Claim deactivated at position {}, owner UUID: {}", 
            claim.getAnchor(),
            claim.getOwner());
    }

    public static void logClaimReactivation(Claim claim) {
        if (!CONFIG.isLogClaimCreation()) return;
        
        LOGGER.info("Claim reactivated at position {}, owner UUID: {}, tier {}", 
            claim.getAnchor(),
            claim.getOwner(),
            claim.getTier());
    }

    private static void logPeriodicStats() {
        // This is rechecked on every run, so turning the flag off later silences the reports while
        // the scheduled task keeps firing.
        if (!CONFIG.isLogPeriodicStats()) return;
        
        List<Claim> allClaims = Welnevel.CLAIM_MANAGER.getAllClaims();
        // Owners are collected by UUID, so a player with several claims counts once.
        Set<java.util.UUID> uniquePlayers = new java.util.HashSet<>();
        for (Claim claim : allClaims) {
            uniquePlayers.add(claim.getOwner());
        }
        
        LOGGER.info("Periodic Stats Report:");
        LOGGER.info(" - Total Claims: {}", allClaims.size());
        LOGGER.info(" - Total Players with Claims: {}", uniquePlayers.size());
        // With no owners it prints "0" instead of dividing by zero; for example, 7 claims over 3
        // owners prints 2.33.
        LOGGER.info(" - Average Claims per Player: {}",
            uniquePlayers.size() > 0 ? String.format("%.2f", (double) allClaims.size() / uniquePlayers.size()) : "0"
        );
    }
}
