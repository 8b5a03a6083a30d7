/*
 * Carries the admin claim config as a JSON string from server to client, where it opens the admin
 * claim config screen. The server calls send; the client registers a receiver with registerClient,
 * which hands each packet to handle.
 */
package com.welnevel.network;

import com.welnevel.config.AdminClaimConfig;
import com.welnevel.screen.AdminClaimConfigScreen;
import com.google.gson.Gson;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;

public class OpenAdminClaimConfigScreenS2CPacket {
    /**
     * The ID is NetworkHandler's shared constant, so the sender and every receiver registered for
     * it use the same channel.
     */
    public static final class_2960 ID = NetworkHandler.OPEN_ADMIN_CLAIM_CONFIG_SCREEN;
    private static final Gson GSON = new Gson();

    // Send the config JSON to the client
    public static void send(class_3222 player, String configJson) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(configJson);
        ServerPlayNetworking.send(player, ID, buf);
    }

    // Client-side handler
    public static void handle(class_310 client, class_2540 buf) {
        // Read before leaving the network thread, the buffer is not valid afterwards
        String configJson = buf.method_19772();
        client.execute(() -> {
            // Deserializing and opening the screen both run on the client thread through execute;
            // the screen showing at that moment is handed to the factory along with the config.
            AdminClaimConfig adminClaimConfig = GSON.fromJson(configJson, AdminClaimConfig.class);
            class_437 currentScreen = client.field_1755;
            client.method_1507(AdminClaimConfigScreen.createAdminClaimConfigScreen(currentScreen, adminClaimConfig));
        });
    }

    @Environment(EnvType.CLIENT)
    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(ID, (client, handler, buf, responseSender) -> handle(client, buf));
    }
}
