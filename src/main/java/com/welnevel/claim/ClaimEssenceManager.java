package com.welnevel.claim;

import com.welnevel.config.ClaimConfig;

import net.minecraft.class_3218;

public class ClaimEssenceManager {
    private static final long MILLISECONDS_PER_MINUTE = 60_000L;
    private static final double ESSENCE_PER_ITEM = 20.0;

    /**
     * Charges for all time since the last check in one step, at most once per real minute, so lag
     * or downtime is billed in full.
     */
    public static void checkAndConsumeEssence(Claim claim, class_3218 world) {
        // Wenn das Essence-System deaktiviert ist, nichts tun
        if (!ClaimConfig.getInstance().isEssenceSystemEnabled()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - claim.getLastEssenceCheck();

        if (timeDiff >= MILLISECONDS_PER_MINUTE) {
            double minutesElapsed = timeDiff / (double) MILLISECONDS_PER_MINUTE;

            // Berechne Verbrauch basierend auf Config
            ClaimConfig config = ClaimConfig.getInstance();
            double consumptionAmount = config.getEssenceConsumptionAmount();
            int ticksPerInterval = config.getEssenceConsumptionInterval();

            // Normalisiere auf 1 Minute (1200 Ticks)
            double intervalsElapsed = (minutesElapsed * 1200.0) / ticksPerInterval;
            double essenceToConsume = intervalsElapsed * consumptionAmount;

            // Verbrauche die berechnete Menge
            claim.consumeEssence(essenceToConsume);
            // The timestamp moves even when payment fails, so unpaid time is not charged again.
            claim.updateLastEssenceCheck();
        }
    }

    public static void addEssenceFromItem(Claim claim) {
        // Fixed amount of essence per item
        claim.addEssence(ESSENCE_PER_ITEM);
    }

    public static double getRemainingProtectionTime(Claim claim) {
        if (!ClaimConfig.getInstance().isEssenceSystemEnabled()) {
            return Double.POSITIVE_INFINITY; // Immer aktiv, wenn das System deaktiviert ist
        }

        ClaimConfig config = ClaimConfig.getInstance();
        double consumptionAmount = config.getEssenceConsumptionAmount();
        int ticksPerInterval = config.getEssenceConsumptionInterval();

        if (consumptionAmount <= 0) {
            return Double.POSITIVE_INFINITY; // Unbegrenzte Zeit, wenn kein Verbrauch definiert ist
        }

        // Berechne die verbleibende Zeit in Minuten basierend auf verbleibendem Essenz und Verbrauchsrate
        // Normalisiere auf 1 Minute (1200 Ticks)
        return (claim.getEssenceStorage() / consumptionAmount) * (ticksPerInterval / 1200.0);
    }
}
