package com.welnevel.network;

import com.welnevel.Welnevel;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.google.gson.Gson;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Client-to-server packet for syncing AdminClaimConfig changes.
 */
public class SyncAdminConfigC2SPacket {
    /**
     * Distinct from the ordinary config channel, sync_config_c2s.
     */
    public static final class_2960 ID = new class_2960("welnevel", "sync_admin_config_c2s");
    private static final Gson GSON = new Gson();
    
    /**
     * Send the AdminClaimConfig from client to server
     */
    public static void send(AdminClaimConfig config) {
        class_2540 buf = PacketByteBufs.create();
        // The whole config goes as one JSON string; the server parses it back into the same class.
        String configJson = GSON.toJson(config);
        buf.method_10814(configJson);
        
        // Debug: Log what we're sending to the server
        System.out.println("[Welnevel] Admin claim config sent to server: " + configJson);
        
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
            // Parse, update or save failures are logged and echoed to the sender. The update runs
            // before the save, so a failed save leaves the new values applied in memory.
            try {
                // Parse the config
                AdminClaimConfig newConfig = GSON.fromJson(configJson, AdminClaimConfig.class);
                
                // Update the config
                AdminClaimConfig.updateFromClient(newConfig);
                
                // Save the updated config
                AdminClaimConfig.saveAdminClaimConfig(newConfig);
                if (ClaimConfig.getInstance().isLogConfigChanges()) {
                    Welnevel.LOGGER.info("Config updated by " + player.method_5477().getString());
                }
            } catch (Exception e) {
                Welnevel.LOGGER.error("Failed to process admin claim config packet: " + e.getMessage(), e);
                player.method_7353(class_2561.method_43470("Failed to send admin claim config packet: " + e.getMessage()), false);
            }
        });
    }
    
    /**
     * Register the server-side handler
     */
    public static void registerServer() {
        // Every packet on this channel is passed to handle.
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, responseSender) -> {
            handle(server, player, buf);
        });
    }
}
