package com.welnevel.util;

public class DurationFormatter {
    private static final long TICKS_PER_SECOND = 20;
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long MINUTES_PER_HOUR = 60;
    private static final long HOURS_PER_DAY = 24;

    /**
     * Formats a duration from minutes into a human-readable string
     * @param totalMinutes The total duration in minutes
     * @return Formatted duration string
     */
    public static String formatDuration(double totalMinutes) {
        if (totalMinutes < 0) {
            return "0 seconds";
        }

        // Fractional seconds are truncated; for example 1.51 minutes becomes 90 seconds, which
        // formats as "1 minute 30 seconds".
        long totalSeconds = (long) (totalMinutes * SECONDS_PER_MINUTE);
        long days = totalSeconds / (SECONDS_PER_MINUTE * MINUTES_PER_HOUR * HOURS_PER_DAY);
        long hours = (totalSeconds / (SECONDS_PER_MINUTE * MINUTES_PER_HOUR)) % HOURS_PER_DAY;
        long minutes = (totalSeconds / SECONDS_PER_MINUTE) % MINUTES_PER_HOUR;
        long seconds = totalSeconds % SECONDS_PER_MINUTE;

        StringBuilder duration = new StringBuilder();
        // Shows at most the two largest units, so 1 day 3 hours 20 minutes prints "1 day 3 hours"
        // and the minutes are dropped.
        if (days > 0) {
            duration.append(days);
            duration.append(days == 1 ? " day" : " days");
            if (hours > 0) {
                duration.append(" ").append(hours);
                duration.append(hours == 1 ? " hour" : " hours");
            }
        } else if (hours > 0) {
            duration.append(hours);
            duration.append(hours == 1 ? " hour" : " hours");
            if (minutes > 0) {
                duration.append(" ").append(minutes);
                duration.append(minutes == 1 ? " minute" : " minutes");
            }
        } else if (minutes > 0) {
            duration.append(minutes);
            duration.append(minutes == 1 ? " minute" : " minutes");
            if (seconds > 0) {
                duration.append(" ").append(seconds);
                duration.append(seconds == 1 ? " second" : " seconds");
            }
        } else {
            duration.append(seconds);
            duration.append(seconds == 1 ? " second" : " seconds");
        }

        return duration.toString();
    }
    
    /**
     * Formats a tick-based duration into a human-readable string
     * @param totalTicks The total duration in ticks (20 ticks = 1 second)
     * @return Formatted duration string
     */
    public static String formatTickDuration(double totalTicks) {
        // Convert ticks to minutes and use the existing formatter
        double minutes = totalTicks / (TICKS_PER_SECOND * SECONDS_PER_MINUTE);
        // With 1200 ticks per minute, 72000 ticks gives 60 minutes, which formats as "1 hour".
        return formatDuration(minutes);
    }
}
