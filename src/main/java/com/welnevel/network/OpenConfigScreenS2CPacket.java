package com.welnevel.network;

import com.welnevel.config.ClaimConfig;
import com.welnevel.screen.WelnevelConfigScreen;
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

public class OpenConfigScreenS2CPacket {
    public static final class_2960 ID = NetworkHandler.OPEN_CLAIM_CONFIG_SCREEN;
    private static final Gson GSON = new Gson();

    // Server-side sender
    public static void send(class_3222 player, String configJson) {
        class_2540 buf = PacketByteBufs.create();
        // The payload is a single string. It must be read back with method_19772 on the client.
        buf.method_10814(configJson);
        ServerPlayNetworking.send(player, ID, buf);
    }

    // Client-side handler
    public static void handle(class_310 client, class_2540 buf) {
        // Read before leaving the network thread, the buffer is not valid afterwards
        String configJson = buf.method_19772();
        client.execute(() -> {
            class_437 currentScreen = client.field_1755;

            // Deserialize the JSON string back into a ClaimConfig object
            ClaimConfig config = GSON.fromJson(configJson, ClaimConfig.class);

            // Open the config screen with the deserialized config object
            client.method_1507(WelnevelConfigScreen.createClaimConfigScreen(currentScreen, config));
        });
    }

    @Environment(EnvType.CLIENT)
    public static void registerClient() {
        // The receiver is registered only in the client environment, so dedicated servers never
        // load the client-only types.
        ClientPlayNetworking.registerGlobalReceiver(ID, (client, handler, buf, responseSender) -> handle(client, buf));
    }
}
