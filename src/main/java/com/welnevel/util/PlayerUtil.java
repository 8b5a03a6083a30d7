/*
 * Maps a UUID to a player name from the client's player list, caching each name it finds so repeat
 * calls skip the list.
 */
package com.welnevel.util;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_640;

public class PlayerUtil {
    /**
     * Holds only successful lookups, so a miss is retried on each call.
     */
    private static final ConcurrentHashMap<UUID, String> usernameCache = new ConcurrentHashMap<>();

    public static String getUsernameFromUuid(UUID uuid) {
        // A null UUID gets the same placeholder as a failed lookup.
        if (uuid == null) return "Unknown";
        
        // Check cache first
        String cachedName = usernameCache.get(uuid);
        if (cachedName != null) return cachedName;
        
        // Try to get from player list
        class_310 client = class_310.method_1551();
        String username = null;
        
        // If method_1562 returns null, no lookup is made and nothing is cached.
        if (client.method_1562() != null) {
            class_640 playerListEntry = client.method_1562().method_2871(uuid);
            if (playerListEntry != null && playerListEntry.method_2966().getName() != null) {
                username = playerListEntry.method_2966().getName();
            }
        }
        
        if (username != null) {
            usernameCache.put(uuid, username);
            return username;
        }
        
        // The placeholder is not cached, so a player who appears later is still resolved.
        return "Unknown";
    }
}
