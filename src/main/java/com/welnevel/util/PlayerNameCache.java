package com.welnevel.util;

import com.welnevel.Welnevel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_2487;
import net.minecraft.class_2507;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_640;
import net.minecraft.server.MinecraftServer;

/**
 * Utility class to cache player names and UUIDs.
 */
public class PlayerNameCache {
    /**
     * Both maps are written together so a name lookup and a UUID lookup agree; names are keyed in
     * lower case so lookups ignore case.
     */
    private static final Map<UUID, String> UUID_TO_NAME = new ConcurrentHashMap<>();
    private static final Map<String, UUID> NAME_TO_UUID = new ConcurrentHashMap<>();
    /**
     * Set only after the playerdata directory was listed without error, so a missing server or
     * directory makes every later updateCache call retry the scan.
     */
    private static boolean hasLoadedOfflinePlayers = false;
    
    // Thread pool for async API requests
    private static final ExecutorService API_EXECUTOR = Executors.newFixedThreadPool(3);
    
    // Mojang API endpoint for player profile
    private static final String MOJANG_API_URL = "https://sessionserver.mojang.com/session/minecraft/profile/";
    
    // Rate limit tracking to prevent API abuse
    private static final Map<UUID, Long> LAST_API_REQUEST = new ConcurrentHashMap<>();
    /**
     * Measured in milliseconds: 60000 ms is 60 seconds between Mojang requests for the same UUID.
     */
    private static final long API_REQUEST_COOLDOWN = 60000L; // 1 minute cooldown per UUID
    
    /**
     * Updates the cache with online players.
     */
    public static void updateCache() {
        // Only the client's player list is read here, so on a dedicated server with no client
        // connection this step adds nothing.
        if (class_310.method_1551().method_1562() != null) {
            for (class_640 entry : class_310.method_1551().method_1562().method_2880()) {
                UUID uuid = entry.method_2966().getId();
                String name = entry.method_2966().getName();
                
                UUID_TO_NAME.put(uuid, name);
                // If two UUIDs share a lower-cased name, the one written last wins in NAME_TO_UUID
                // while both stay in UUID_TO_NAME.
                NAME_TO_UUID.put(name.toLowerCase(), uuid);
            }
        }
        
        // Also try to load offline players if not loaded yet
        if (!hasLoadedOfflinePlayers) {
            // Runs on the calling thread and reads every .dat file, so the first lookup can be
            // slow on a large world.
            loadOfflinePlayersFromServer();
        }
    }
    
    /**
     * Loads player names from the server's playerdata folder.
     */
    private static void loadOfflinePlayersFromServer() {
        MinecraftServer server = getServer();
        if (server == null) {
            return;
        }
        
        try {
            // Try to get the server world
            class_3218 overworld = server.method_30002();
            if (overworld == null) {
                return;
            }
            
            // Get the server run directory
            Path runDirectory = server.method_3831().toPath().normalize();
            Path worldSaveDir;
            
            // Check if we're running an integrated server (singleplayer)
            if (class_310.method_1551().method_1496()) {
                // In singleplayer, the save sits under saves/ by its folder name, which can differ
                // from the level name, so the server's own save path is used.
                worldSaveDir = server.method_27050(class_5218.field_24188);
            } else {
                // On a dedicated server, the world sits directly in the server directory under its
                // level name
                worldSaveDir = runDirectory.resolve(server.method_27728().method_150());
            }
            
            // Files in playerdata are named by player UUID, which readPlayerData turns back into
            // the key.
            Path playerDataDir = worldSaveDir.resolve("playerdata");
            Welnevel.LOGGER.info("PlayerNameCache: Looking for playerdata at " + playerDataDir);
            
            if (!Files.exists(playerDataDir) || !Files.isDirectory(playerDataDir)) {
                Welnevel.LOGGER.warn("PlayerNameCache: Could not find playerdata directory at " + playerDataDir);
                return;
            }
            
            // Read player data files
            try (Stream<Path> files = Files.list(playerDataDir)) {
                // Each file is handled on its own and readPlayerData catches its own errors, so
                // one bad file does not stop the scan.
                files.filter(path -> path.toString().endsWith(".dat"))
                     .forEach(PlayerNameCache::readPlayerData);
            }
            
            // Reached only when listing succeeded, even if some files gave no name.
            hasLoadedOfflinePlayers = true;
            Welnevel.LOGGER.info("PlayerNameCache: Loaded " + UUID_TO_NAME.size() + " player names from playerdata");
            
        } catch (Exception e) {
            Welnevel.LOGGER.error("PlayerNameCache: Error loading offline player data", e);
        }
    }
    
    /**
     * Reads player data from a .dat file and adds it to the cache.
     *
     * @param path The path to the player data file.
     */
    private static void readPlayerData(Path path) {
        try {
            String fileName = path.getFileName().toString();
            if (!fileName.endsWith(".dat")) {
                return;
            }
            
            // Extract UUID from filename
            String uuidString = fileName.substring(0, fileName.length() - 4);
            // A name that is not a UUID throws and is logged by the outer catch, so stray .dat
            // files are skipped.
            UUID uuid = UUID.fromString(uuidString);
            
            // If we already have this UUID mapped, skip
            if (UUID_TO_NAME.containsKey(uuid)) {
                // Names already known, from the online list or an earlier scan, are kept and the
                // file is not parsed again.
                return;
            }
            
            // Read the NBT data from the file
            File file = path.toFile();
            // Checked for null below because the read may return null when the file is absent.
            class_2487 nbt = class_2507.method_30613(file);
            
            // Try to extract player name from different possible NBT locations
            String playerName = null;
            
            // Method 1: Try to find lastKnownName in bukkit data
            if (nbt != null && nbt.method_10545("bukkit") && nbt.method_10562("bukkit").method_10545("lastKnownName")) {
                // The sources are tried in order and each later one runs only while no non-empty
                // name is found yet.
                playerName = nbt.method_10562("bukkit").method_10558("lastKnownName");
            }
            
            // Method 2: Look in client's player list (might have cached the name)
            if (playerName == null || playerName.isEmpty()) {
                class_310 client = class_310.method_1551();
                if (client != null && client.method_1562() != null) {
                    for (class_640 entry : client.method_1562().method_2880()) {
                        if (entry.method_2966().getId().equals(uuid)) {
                            playerName = entry.method_2966().getName();
                            break;
                        }
                    }
                }
            }
            
            // Method 3: If player is online in the server, use their name
            if (playerName == null || playerName.isEmpty()) {
                MinecraftServer server = getServer();
                if (server != null && server.method_3760() != null) {
                    class_3222 player = server.method_3760().method_14602(uuid);
                    if (player != null) {
                        // Uses the display text of the player's name, not the profile name.
                        playerName = player.method_5477().getString();
                    }
                }
            }
            
            // Method 4: Try common NBT tags that might contain the name
            if ((playerName == null || playerName.isEmpty()) && nbt != null) {
                if (nbt.method_10545("displayName")) {
                    playerName = nbt.method_10558("displayName");
                } else if (nbt.method_10545("OfflinePlayer") && nbt.method_10562("OfflinePlayer").method_10545("name")) {
                    playerName = nbt.method_10562("OfflinePlayer").method_10558("name");
                }
            }
            
            if (playerName != null && !playerName.isEmpty()) {
                // Add the player to the cache
                UUID_TO_NAME.put(uuid, playerName);
                NAME_TO_UUID.put(playerName.toLowerCase(), uuid);
                Welnevel.LOGGER.debug("PlayerNameCache: Mapped UUID " + uuid + " to name " + playerName);
            } else {
                // If we couldn't find a name, try to query the Mojang API
                // We'll do this asynchronously to avoid blocking the game
                fetchPlayerNameFromMojangAPI(uuid);
                Welnevel.LOGGER.debug("PlayerNameCache: Queued Mojang API lookup for UUID " + uuid);
            }
            
        } catch (IOException e) {
            Welnevel.LOGGER.warn("PlayerNameCache: Could not read player data file: " + path, e);
        } catch (Exception e) {
            Welnevel.LOGGER.warn("PlayerNameCache: Error processing player data file: " + path, e);
        }
    }
    
    /**
     * Gets the server instance.
     */
    private static MinecraftServer getServer() {
        // Try to get the integrated server (singleplayer)
        if (class_310.method_1551() != null && 
            class_310.method_1551().method_1576() != null) {
            // Singleplayer returns the integrated server; otherwise the mod's stored server is
            // used and may be null.
            return class_310.method_1551().method_1576();
        }
        
        // For multiplayer or dedicated server, we need to get the server instance from Welnevel
        return Welnevel.getServer();
    }
    
    /**
     * Gets a player's name from their UUID.
     *
     * @param uuid The player's UUID.
     * @return The player's name, or null if not found.
     */
    public static String getPlayerName(UUID uuid) {
        // Each lookup refreshes from the online list first, so a name can change as players join.
        updateCache();
        return UUID_TO_NAME.get(uuid);
    }
    
    /**
     * Gets a player's UUID from their name.
     *
     * @param name The player's name.
     * @return The player's UUID, or null if not found.
     */
    public static UUID getUuidByName(String name) {
        updateCache();
        // Name is lower-cased to match how NAME_TO_UUID is keyed; a null name throws here.
        return NAME_TO_UUID.get(name.toLowerCase());
    }
    
    /**
     * Clears the cache.
     */
    public static void clearCache() {
        // The loaded flag is not reset, so the playerdata scan does not run again after clearing.
        UUID_TO_NAME.clear();
        NAME_TO_UUID.clear();
    }
    
    /**
     * Gets all player names from the cache.
     *
     * @return A list of all player names.
     */
    public static List<String> getAllPlayerNames() {
        updateCache();
        return new ArrayList<>(UUID_TO_NAME.values());
    }
    
    /**
     * Gets all player names that match a given query.
     *
     * @param query The query string to match against player names.
     * @return A list of matching player names.
     */
    public static List<String> getPlayerNameSuggestions(String query) {
        if (query == null || query.isEmpty()) {
            // An empty or null query matches every cached name.
            return getAllPlayerNames();
        }
        
        String lowerQuery = query.toLowerCase();
        // Matches anywhere in the name, ignoring case: "ste" matches "Steve" and "Forester".
        return getAllPlayerNames().stream()
                .filter(name -> name.toLowerCase().contains(lowerQuery))
                .collect(Collectors.toList());
    }
    
    /**
     * Fetches a player's name from the Mojang API using their UUID.
     * This is an asynchronous operation to avoid blocking the game.
     *
     * @param uuid The UUID of the player to look up.
     * @return A CompletableFuture that will contain the player's name, or null if not found.
     */
    public static CompletableFuture<String> fetchPlayerNameFromMojangAPI(UUID uuid) {
        // Check if we've already queried this UUID recently to avoid rate limits
        Long lastRequest = LAST_API_REQUEST.get(uuid);
        long currentTime = System.currentTimeMillis();
        
        // Within the cooldown no request is made and only what is already cached is returned,
        // which may be null.
        if (lastRequest != null && currentTime - lastRequest < API_REQUEST_COOLDOWN) {
            // We've already queried this UUID recently, return the cached result
            return CompletableFuture.completedFuture(UUID_TO_NAME.get(uuid));
        }
        
        // Update the last request time
        LAST_API_REQUEST.put(uuid, currentTime);
        
        // Run the API request in a separate thread
        return CompletableFuture.supplyAsync(() -> {
            try {
                // Remove dashes from UUID for the API call
                String uuidString = uuid.toString().replace("-", "");
                URL url = new URL(MOJANG_API_URL + uuidString);
                
                // Open connection to the API
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // Both timeouts are 5000 ms, so a stalled request holds one of the three pool
                // threads for up to about 10 seconds.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                
                // Check if the request was successful
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Read the response
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuilder response = new StringBuilder();
                    String inputLine;
                    
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    
                    // Parse the JSON response
                    JsonObject jsonObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                    // A response without a name field throws and ends in the catch below, giving
                    // null.
                    String name = jsonObject.get("name").getAsString();
                    
                    // Add to our cache
                    UUID_TO_NAME.put(uuid, name);
                    NAME_TO_UUID.put(name.toLowerCase(), uuid);
                    
                    Welnevel.LOGGER.info("PlayerNameCache: Successfully retrieved name '" + name + "' for UUID " + uuid + " from Mojang API");
                    return name;
                } else if (responseCode == 429) {
                    // Rate limited by the API
                    Welnevel.LOGGER.warn("PlayerNameCache: Rate limited by Mojang API when looking up UUID " + uuid);
                    return null;
                } else {
                    Welnevel.LOGGER.warn("PlayerNameCache: Failed to get name for UUID " + uuid + " from Mojang API. Response code: " + responseCode);
                    return null;
                }
            } catch (Exception e) {
                Welnevel.LOGGER.error("PlayerNameCache: Error fetching player name from Mojang API", e);
                return null;
            }
        }, API_EXECUTOR);
    }
    
    /**
     * Shuts down the API executor service.
     */
    public static void shutdown() {
        // After shutdown further fetches are rejected and supplyAsync throws rather than running.
        API_EXECUTOR.shutdown();
    }
}
