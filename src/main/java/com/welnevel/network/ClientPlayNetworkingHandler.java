package com.welnevel.network;

import com.welnevel.config.AdminClaimConfig;
import com.welnevel.config.ClaimConfig;
import com.welnevel.screen.AdminClaimConfigScreen;
import com.welnevel.screen.WelnevelConfigScreen;
import com.google.gson.Gson;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public class ClientPlayNetworkingHandler {

    private static final Gson GSON = new Gson();

    /**
     * Registers a client receiver for the given packet identifier using the provided handler.
     * The handler receives a copied PacketByteBuf that can be read on the client thread.
     */
    public static void register(class_2960 id, BiConsumer<class_310, class_2540> handler) {
        ClientPlayNetworking.registerGlobalReceiver(id, (client, networkHandler, buf, responseSender) -> {
            // Copy the buffer so it can be read after returning to client thread
            class_2540 copy = new class_2540(buf.copy());
            handler.accept(client, copy);
        });
    }

    /**
     * Convenience: register all common client-side receivers used by the mod.
     */
    public static void registerAll() {
        // AdminClaimConfig screen
        register(OpenAdminClaimConfigScreenS2CPacket.ID, (client, buf) -> {
            client.execute(() -> {
                // This reads from the copy inside execute, which works only because of the copy
                // made in register.
                String configJson = buf.method_19772();
                AdminClaimConfig config = GSON.fromJson(configJson, AdminClaimConfig.class);
                // Gson returns null for empty or "null" JSON, which the server uses to signal an
                // unknown admin claim type.
                if(config == null) {
                    client.field_1724.method_7353(class_2561.method_43470("Admin Claim type not found"), false);
                } else {
                    client.method_1507(AdminClaimConfigScreen.createAdminClaimConfigScreen(client.field_1755, config));
                }
            });
        });

        // ClaimConfig screen
        register(OpenConfigScreenS2CPacket.ID, (client, buf) -> {
            client.execute(() -> {
                String configJson = buf.method_19772();
                ClaimConfig config = GSON.fromJson(configJson, ClaimConfig.class);
                System.out.println("Opening config screen");
                client.method_1507(WelnevelConfigScreen.createClaimConfigScreen(client.field_1755, config));
            });
        });
    }
}
