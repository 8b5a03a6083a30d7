package com.welnevel.network;

import com.welnevel.Welnevel;
import com.welnevel.config.ClaimConfig;
import com.google.gson.Gson;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Client-to-server packet for syncing ClaimConfig changes.
 * This packet is used to update server-side config values after client GUI changes.
 */
public class SyncConfigC2SPacket {
    /**
     * Distinct from the admin config channel, sync_admin_config_c2s.
     */
    public static final class_2960 ID = new class_2960("welnevel", "sync_config_c2s");
    private static final Gson GSON = new Gson();
    
    /**
     * Send the ClaimConfig from client to server
     */
    public static void send(ClaimConfig config) {
        class_2540 buf = PacketByteBufs.create();
        // Sent as one JSON string; the server parses it back into ClaimConfig.
        String configJson = GSON.toJson(config);
        buf.method_10814(configJson);
        ClientPlayNetworking.send(ID, buf);
    }
    
    /**
     * Handle the packet on the server
     */
    public static void handle(MinecraftServer server, class_3222 player, class_2540 buf) {
        // Basic permission check using config
    if (!player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
            // Players below the bypass level are dropped silently, with no reply.
            return;
        }
        
        // Read here so the server task only needs the string, not the buffer.
        String configJson = buf.method_19772();
        
        // Process on the server thread to avoid concurrency issues
        server.execute(() -> {
            // Parse the config
            ClaimConfig newConfig = GSON.fromJson(configJson, ClaimConfig.class);
            
            // Update the config
            ClaimConfig.updateFromClient(newConfig);
            
            // Save the updated config
            ClaimConfig.save();
            // Logged only after both the update and the save have returned.
            if (ClaimConfig.getInstance().isLogConfigChanges()) {
                Welnevel.LOGGER.info("Config updated by " + player.method_5477().getString());
            }
        });
    }
    
    /**
     * Register the server-side handler
     */
    public static void registerServer() {
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, responseSender) -> {
            handle(server, player, buf);
        });
    }
}
