/*
 * Entry point for the server and shared mod setup. On initialization it validates the config,
 * starts ClaimLogger, registers content, packets and a claim-transfer receiver, and hooks
 * commands, ticks and server lifecycle events. The static managers and network handler are
 * singletons that other code reaches through this class. The managers only receive the server in
 * the SERVER_STARTED hook and are saved in the SERVER_STOPPING hook. SERVER_INSTANCE is set and
 * cleared by separate hooks, so getServer returns null before the server starts and once it begins
 * stopping.
 */
package com.welnevel;

import com.welnevel.block.ModBlocks;
import com.welnevel.block.entity.ModBlockEntities;
import com.welnevel.claim.AdminClaimManager;
import com.welnevel.claim.ClaimManager;
import com.welnevel.command.ClaimCommand;
import com.welnevel.config.ClaimConfig;
import com.welnevel.item.ClaimMonocleItem;
import com.welnevel.item.WelnevelItemGroup;
import com.welnevel.item.ModItems;
import com.welnevel.network.ClaimUpgradeUpdatePacket;
import com.welnevel.network.NetworkHandler;
import com.welnevel.network.PermissionUpdatePacket;
import com.welnevel.screen.ModScreenHandlers;
import com.welnevel.util.ClaimLogger;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Welnevel implements ModInitializer {
    public static final String MOD_ID = "welnevel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Built when the class loads, before any server exists; work that needs the server must wait
     * until initializeServer runs in the SERVER_STARTED hook.
     */
    public static final ClaimManager CLAIM_MANAGER = new ClaimManager();
    public static final AdminClaimManager ADMIN_CLAIM_MANAGER = new AdminClaimManager();
    public static final NetworkHandler NETWORK_HANDLER = new NetworkHandler();
    
    /**
     * Null outside the window between the SERVER_STARTED and SERVER_STOPPING hooks below.
     */
    private static MinecraftServer SERVER_INSTANCE;
    
    // Block and item references
    public static class_2248 CLAIM_ANCHOR_BLOCK;
    /**
     * Both references are copied from ModBlocks and ModItems later in onInitialize and stay null
     * until then.
     */
    public static class_1792 CLAIM_MONOCLE;

    public static MinecraftServer getServer() {
        return SERVER_INSTANCE;
    }
    
    // Get Identifier
    public static class_2960 id(String path) {
        // Combines MOD_ID with the given path, so id("claim_anchor") and the literal "welnevel"
        // namespace used elsewhere name the same identifier.
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Initialize config first
        ClaimConfig config = ClaimConfig.getInstance();
        // Validation runs first because later steps read config values, for example through the
        // bypass level used by the anchor block.
        config.validate(); // Ensure config values are valid
        
        // Initialize the logger
        ClaimLogger.initialize();
        
        // Initialize mod components
        LOGGER.info("Initializing Welnevel!");
        
        // Initialize the item group
        WelnevelItemGroup.register();
        
        // Register blocks, items, etc.
        ModBlocks.registerModBlocks();
        // Blocks are registered before items, block entities and screen handlers. The anchor's
        // block item in ModBlocks already needs CLAIM_ANCHOR_BLOCK to be set.
        ModItems.registerModItems();
        ModBlockEntities.registerBlockEntities();
        ModScreenHandlers.registerScreenHandlers();

        // Initialize network packets
        ClaimUpgradeUpdatePacket.register();
        PermissionUpdatePacket.register();
        
        // Register server-side network handlers
        NetworkHandler.registerServerReceivers();
        
        // Register transfer confirmation handler
        ServerPlayNetworking.registerGlobalReceiver(
            new class_2960("welnevel", "confirm_transfer"),
            (server, player, handler, buf, responseSender) -> {
                // Fields are read on the networking thread in a fixed order, position and then new
                // owner UUID, before the task is queued.
                class_2338 pos = buf.method_10811();
                UUID newOwnerUUID = buf.method_10790();
                
                // The claim change and the replies run on the server thread through server.execute
                // rather than on the networking thread.
                server.execute(() -> {
                    // Get the new owner player
                    class_3222 newOwner = server.method_3760().method_14602(newOwnerUUID);
                    
                    // Attempt the transfer
                    if (CLAIM_MANAGER.claimTransfer(pos, newOwner, player)) {
                        // Success or failure is reported only to the requesting player, with green
                        // text for success and red for failure.
                        player.method_7353(
                            class_2561.method_43471("message.welnevel.claim_transfered")
                                .method_27692(class_124.field_1060),
                            true
                        );
                    } else {
                        player.method_7353(
                            class_2561.method_43471("message.welnevel.claim_transfer_failed")
                                .method_27692(class_124.field_1061),
                            true
                        );
                    }
                });
            }
        );
        
        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            ClaimCommand.register(dispatcher, registryAccess, environment);
        });
        
        // Store references to blocks and items
        CLAIM_ANCHOR_BLOCK = ModBlocks.CLAIM_ANCHOR_BLOCK;
        CLAIM_MONOCLE = ModItems.CLAIM_MONOCLE;
        
        // Save claims when the server stops
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Claims and admin claims are saved before ClaimLogger.shutdown in the same hook, so
            // logging is still available while saving.
            CLAIM_MANAGER.saveAllClaims();
            ADMIN_CLAIM_MANAGER.saveAllAdminClaims();
            ClaimLogger.shutdown();
        });
        
        // Initialize the claim managers once the server has started
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Both managers get the server only here, after it has fully started.
            CLAIM_MANAGER.initializeServer(server);
            ADMIN_CLAIM_MANAGER.initializeServer(server);
        });
        
        // At the end of every server tick, each online player is handed to
        // ClaimMonocleItem.tickPlayer.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                ClaimMonocleItem.tickPlayer(player);
            }
        });

        // This hook is separate from the manager hook above and is registered after it, so it
        // captures the server for getServer.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            SERVER_INSTANCE = server;
            LOGGER.info("Welnevel: Server instance captured");
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Clearing the reference on stop makes getServer return null instead of a server that
            // is shutting down.
            SERVER_INSTANCE = null;
            LOGGER.info("Welnevel: Server instance released");
        });
        
        
        ClaimLogger.logDebug("Welnevel initialized!");
    }
}
