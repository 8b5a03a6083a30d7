/*
 * Client entry point. It binds three screen handler types to their screens, sets the anchor's
 * render layer, and registers receivers for four packet ids before passing the remaining setup to
 * ClientPlayNetworkingHandler. Packet buffers are read on the networking thread. Any work on the
 * world or the open screen is queued with client.execute. Only the upgrade-effect and
 * permission-update-response receivers change anything; the other two queue empty tasks.
 */
package com.welnevel;

import com.welnevel.block.ModBlocks;
import com.welnevel.network.ClaimUpgradeUpdatePacket;
import com.welnevel.network.ClientPlayNetworkingHandler;
import com.welnevel.network.PermissionUpdatePacket;
import com.welnevel.permission.ClaimPermission;
import com.welnevel.screen.ClaimAnchorScreen;
import com.welnevel.screen.ModScreenHandlers;
import com.welnevel.screen.PermissionManagementScreen;
import com.welnevel.screen.TransferConfirmationScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3929;

public class WelnevelClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register screens
        class_3929.method_17542(ModScreenHandlers.CLAIM_ANCHOR_SCREEN_HANDLER, ClaimAnchorScreen::new);
        class_3929.method_17542(ModScreenHandlers.TRANSFER_CONFIRMATION_SCREEN_HANDLER, TransferConfirmationScreen::new);
        class_3929.method_17542(ModScreenHandlers.PERMISSION_MANAGEMENT_SCREEN_HANDLER, PermissionManagementScreen::new);

        // The render layer is set here because BlockRenderLayerMap is client-only. This needs
        // ModBlocks.registerModBlocks to have already filled CLAIM_ANCHOR_BLOCK.
        ModBlocks.registerClientRenderLayer();

        // Register packet handlers
        ClientPlayNetworking.registerGlobalReceiver(ClaimUpgradeUpdatePacket.ID,
            (client, handler, buf, responseSender) -> {
                // Client-side rendering of upgrade effects
                class_2338 pos = buf.method_10811();
                // The sound and particles use the client world, so they run on the client thread.
                client.execute(() -> {
                    // Play upgrade sound
                    client.field_1687.method_8396(null, pos, class_3417.field_14891,
                        class_3419.field_15245, 1.0f, 1.0f);
                    // Add particle effects
                    for(int i = 0; i < 20; i++) {
                        // Each coordinate is the block centre plus a random value shifted by 0.5
                        // and halved. For a random value in [0,1) the offset spans about ±0.25;
                        // for example, 0.9 gives +0.2. All 20 particles are spawned with zero
                        // velocity.
                        double x = pos.method_10263() + 0.5 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.5;
                        double y = pos.method_10264() + 0.5 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.5;
                        double z = pos.method_10260() + 0.5 + (client.field_1687.field_9229.method_43058() - 0.5) * 0.5;
                        client.field_1687.method_8406(class_2398.field_11207, x, y, z, 0, 0, 0);
                    }
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(PermissionUpdatePacket.ID,
            (client, handler, buf, responseSender) -> {
                PermissionUpdatePacket.fromByteBuf(buf);
                client.execute(() -> {
                });
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            new class_2960("welnevel", "permission_update_response"),
            (client, handler, buf, responseSender) -> {
                // The response layout is a success flag, an int, a position, then, on success
                // only, a UUID, a player count, and for each player a UUID, a permission count and
                // permission names. Ignored fields are still read to move the buffer forward.
                boolean success = buf.readBoolean();
                buf.readInt(); // action type
                buf.method_10811(); // anchor position
                
                if (success) {
                    buf.method_10790(); // target player
                    int playerCount = buf.readInt();
                    
                    // The map is built completely on the networking thread and then handed to the
                    // client thread without further changes.
                    Map<UUID, Set<ClaimPermission>> playerPermissions = new HashMap<>();
                    for (int i = 0; i < playerCount; i++) {
                        UUID playerUUID = buf.method_10790();
                        int permissionCount = buf.readInt();
                        
                        Set<ClaimPermission> permissions = new HashSet<>();
                        for (int j = 0; j < permissionCount; j++) {
                            String permissionName = buf.method_19772();
                            // Names that getByName cannot resolve give null and are skipped. A
                            // player whose names all fail still gets an entry with an empty set.
                            ClaimPermission permission = ClaimPermission.getByName(permissionName);
                            if (permission != null) {
                                permissions.add(permission);
                            }
                        }
                        
                        // Duplicate player UUIDs in one response overwrite the earlier entry, so
                        // the last set read wins.
                        playerPermissions.put(playerUUID, permissions);
                    }
                    
                    // A failed response changes nothing on the client after its header is read.
                    client.execute(() -> {
                        // Update the permission screen if it's open
                        if (client.field_1755 instanceof PermissionManagementScreen) {
                            PermissionManagementScreen screen = (PermissionManagementScreen) client.field_1755;
                            screen.updatePlayerPermissions(playerPermissions);
                        }
                    });
                }
            }
        );
        
        ClientPlayNetworking.registerGlobalReceiver(
            new class_2960("welnevel", "open_permission_screen_response"),
            (client, handler, buf, responseSender) -> {
                client.execute(() -> {
                });
            }
        );
        
        // Any further client receivers are registered by ClientPlayNetworkingHandler after the
        // ones above.
        ClientPlayNetworkingHandler.registerAll();
    }
}
