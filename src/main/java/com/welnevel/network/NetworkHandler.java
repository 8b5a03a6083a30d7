package com.welnevel.network;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.screen.PermissionManagementScreenHandler;
import com.google.gson.Gson;

import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class NetworkHandler {
    // These identifiers are used to register and send packets
    public static final class_2960 OPEN_PERMISSION_SCREEN = new class_2960("welnevel", "open_permission_screen");
    public static final class_2960 OPEN_PERMISSION_SCREEN_RESPONSE = new class_2960("welnevel", "open_permission_screen_response");
    public static final class_2960 OPEN_CLAIM_CONFIG_SCREEN = new class_2960("welnevel", "open_claim_config_screen");
    public static final class_2960 OPEN_ADMIN_CLAIM_CONFIG_SCREEN = new class_2960("welnevel", "open_admin_claim_config_screen");
    public static final class_2960 SYNC_CONFIG = new class_2960("welnevel", "sync_config_c2s");
    public static final class_2960 SYNC_ADMIN_CONFIG = new class_2960("welnevel", "sync_admin_config_c2s");

    // Register server-side handlers
    public static void registerServerReceivers() {
        // Handle opening the permission screen
        ServerPlayNetworking.registerGlobalReceiver(OPEN_PERMISSION_SCREEN,
                (server, player, handler, buf, responseSender) -> {
                    // The position is read on the network thread because buf is not valid once the
                    // lambda returns.
                    class_2338 claimPos = buf.method_10811();

                    // Claim lookup and screen opening run on the server thread.
                    server.execute(() -> {
                        // Check if the claim exists and if the player has permission to manage it
                        Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(claimPos);
                        if (mayManagePermissions(player, claim)) {

                            // Open the permission screen for the player
                            player.method_17355(new PermissionManagementScreenHandler.Factory(
                                    claimPos, claim.get().getOwner()));

                            // Send a response to the client to confirm the screen was opened
                            class_2540 responseBuf = PacketByteBufs.create();
                            responseBuf.writeBoolean(true);
                            // A reply is sent only on success. A denied request gets no packet at
                            // all.
                            responseSender.sendPacket(OPEN_PERMISSION_SCREEN_RESPONSE, responseBuf);
                        }
                    });
                });

        // Handle config synchronization from client to server
        ServerPlayNetworking.registerGlobalReceiver(SYNC_CONFIG,
            (server, player, handler, buf, responseSender) -> {

                // Check for admin permissions
                if (!player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
                    return;
                }

            // Read the config JSON
            String configJson = buf.method_19772();
                    server.execute(() -> {
                // Update the global config instance
                Gson gson = new Gson();
                ClaimConfig newConfig = gson.fromJson(configJson, ClaimConfig.class);
                // The client-built config replaces the global one wholesale.
                ClaimConfig.updateFromClient(newConfig);

                // Log config changes if the setting is enabled
                if (ClaimConfig.getInstance().isLogConfigChanges()) {
                    Welnevel.LOGGER.info("Config updated by " + player.method_5477().getString());
                }
            });
        });

        // Handle admin config synchronization from client to server
        ServerPlayNetworking.registerGlobalReceiver(SYNC_ADMIN_CONFIG,
                (server, player, handler, buf, responseSender) -> {

                    // Check for admin permissions
                    if (!player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass())) {
                        return;
                    }

                    // Read the config JSON
                    String configJson = buf.method_19772();
                    server.execute(() -> {
                        // Update the global config instance
                        Gson gson = new Gson();
                        AdminClaimConfig newConfig = gson.fromJson(configJson, AdminClaimConfig.class);
                        // This replaces the admin claim config with the client-supplied one.
                        AdminClaimConfig.updateFromClient(newConfig);

                        // Log config changes if the setting is enabled
                        if (ClaimConfig.getInstance().isLogConfigChanges()) {
                            Welnevel.LOGGER.info("Config updated by " + player.method_5477().getString());
                        }
                    });
                });
    }

    /**
     * The owner or a bypass-level player may always manage a claim's permissions; a holder of
     * MANAGE_PERMISSIONS only when sharing is enabled in config.
     */
    static boolean mayManagePermissions(class_3222 player, Optional<Claim> claim) {
        return claim.isPresent() && (claim.get().getOwner().equals(player.method_5667()) ||
                player.method_5687(ClaimConfig.getInstance().getMinPermissionLevelToBypass()) ||
                (ClaimConfig.getInstance().isAllowPermissionManagementSharing() && claim.get().hasPermission(player.method_5667(), ClaimPermission.MANAGE_PERMISSIONS)));
    }

    // Client method to request permission screen
    public void sendOpenPermissionScreenPacket(class_2338 claimPos) {
        class_2540 buf = PacketByteBufs.create();
        // The payload is the claim position only. The server re-checks access itself.
        buf.method_10807(claimPos);
        ClientPlayNetworking.send(OPEN_PERMISSION_SCREEN, buf);
    }
}
