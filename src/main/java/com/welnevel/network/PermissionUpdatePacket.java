/*
 * Carries a client's request to change who may do what in one claim, and handles it on the server.
 * The client builds a packet and calls send, which encodes it with toByteBuf. register installs a
 * server receiver that decodes it with fromByteBuf and checks with
 * NetworkHandler.mayManagePermissions that the sender may manage the claim. It then runs apply and
 * replies with a response packet whether or not the change succeeded. apply finds the claim at the
 * stored position through the shared Welnevel.CLAIM_MANAGER, changes it and saves all claims.
 */
package com.welnevel.network;

import com.welnevel.Welnevel;
import com.welnevel.claim.Claim;
import com.welnevel.permission.ClaimPermission;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Packet for updating permissions for a player in a claim.
 */
public class PermissionUpdatePacket {
    /**
     * Channel identifier shared by send and register; the reply uses a separate identifier built
     * inside register.
     */
    public static final class_2960 ID = new class_2960("welnevel", "permission_update");
    
    private final class_2338 claimPos;
    private final UUID targetPlayerUuid;
    /**
     * May be null: ADD_PLAYER and REMOVE_PLAYER ignore it, while GRANT_PERMISSION and
     * REVOKE_PERMISSION fail without it.
     */
    private final ClaimPermission permission;
    private final Action action;
    
    /**
     * Sent as its ordinal, so reordering or inserting constants changes what client and server
     * read from each other.
     */
    public enum Action {
        GRANT_PERMISSION,
        REVOKE_PERMISSION,
        ADD_PLAYER,
        REMOVE_PLAYER
    }
    
    public PermissionUpdatePacket(class_2338 claimPos, UUID targetPlayerUuid, ClaimPermission permission, Action action) {
        this.claimPos = claimPos;
        this.targetPlayerUuid = targetPlayerUuid;
        this.permission = permission;
        this.action = action;
    }
    
    /**
     * Reads fields in exactly the order toByteBuf writes them: position, a flag then the target
     * UUID, a flag then the permission name, then the action ordinal.
     */
    public static PermissionUpdatePacket fromByteBuf(class_2540 buf) {
        class_2338 pos = buf.method_10811();
        
        UUID playerUuid = null;
        if (buf.readBoolean()) {
            playerUuid = buf.method_10790();
        }
        
        ClaimPermission permission = null;
        if (buf.readBoolean()) {
            String permName = buf.method_19772();
            // An unknown name yields null rather than an error, so the request still decodes and
            // apply later returns false for a grant or revoke.
            permission = ClaimPermission.getByName(permName);
        }
        
        // An int outside 0 to 3 throws ArrayIndexOutOfBoundsException here, before the server task
        // is queued.
        Action action = Action.values()[buf.readInt()];
        
        return new PermissionUpdatePacket(pos, playerUuid, permission, action);
    }
    
    public class_2540 toByteBuf() {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10807(claimPos);
        
        if (targetPlayerUuid != null) {
            buf.writeBoolean(true);
            buf.method_10797(targetPlayerUuid);
        } else {
            buf.writeBoolean(false);
        }
        
        // The flag lets a null permission travel as absent; name() writes the constant's name,
        // such as USE_ITEMS, which getByName maps back.
        buf.writeBoolean(permission != null);
        if (permission != null) {
            buf.method_10814(permission.name());
        }
        
        buf.writeInt(action.ordinal());
        
        return buf;
    }
    
    public class_2338 getClaimPos() {
        return claimPos;
    }
    
    public UUID getTargetPlayerUuid() {
        return targetPlayerUuid;
    }
    
    public ClaimPermission getPermission() {
        return permission;
    }
    
    public Action getAction() {
        return action;
    }
    
    /**
     * Apply this permission update to the server's claim data.
     * 
     * @return true if successful, false otherwise
     */
    public boolean apply() {
        // Get the claim
        Optional<Claim> optionalClaim = Welnevel.CLAIM_MANAGER.getClaimAt(claimPos);
        // With no claim at the position there is nothing to change, so false goes back to the
        // client.
        if (optionalClaim.isEmpty()) {
            return false;
        }
        
        Claim claim = optionalClaim.get();
        
        // Apply the permission change
        switch (action) {
            case GRANT_PERMISSION:
                if (permission != null) {
                    claim.grantPermission(targetPlayerUuid, permission);
                    Welnevel.CLAIM_MANAGER.saveAllClaims();
                    return true;
                }
                // A missing permission falls through to the final return false without touching or
                // saving the claim.
                break;
                
            case REVOKE_PERMISSION:
                if (permission != null) {
                    claim.revokePermission(targetPlayerUuid, permission);
                    Welnevel.CLAIM_MANAGER.saveAllClaims();
                    return true;
                }
                break;
                
            case ADD_PLAYER:
                // This just adds the player with no permissions (they have to be granted permissions separately)
                if (!claim.getPlayerPermissions(targetPlayerUuid).isEmpty()) {
                    return false; // Player already has permissions
                }
                // Reached only when the player holds no permissions here, and saved right away
                // like every other successful change.
                claim.addPlayer(targetPlayerUuid);
                Welnevel.CLAIM_MANAGER.saveAllClaims();
                return true;
                
            case REMOVE_PLAYER:
                // Remove all permissions for the player; revoking every one also drops a player
                // listed with none
                for (ClaimPermission p : ClaimPermission.values()) {
                    // Revokes every constant, MANAGE_PERMISSIONS included, so nothing is left for
                    // the player whatever they held.
                    claim.revokePermission(targetPlayerUuid, p);
                }
                Welnevel.CLAIM_MANAGER.saveAllClaims();
                return true;
        }
        
        // Reached only by a grant or revoke that carries no permission.
        return false;
    }
    
    public static void send(PermissionUpdatePacket packet) {
        // Client-side send; the server handles it in the receiver installed by register.
        ClientPlayNetworking.send(ID, packet.toByteBuf());
    }
    
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, responseSender) -> {
            // Decoded before the task is queued, so the queued task needs only the packet object,
            // not the buffer.
            PermissionUpdatePacket packet = PermissionUpdatePacket.fromByteBuf(buf);
            
            // Checking and applying run on the server thread, where claim data is read and
            // changed.
            server.execute(() -> {
                // Only a player who may open the claim's permission screen may change it.
                boolean success = NetworkHandler.mayManagePermissions(player, Welnevel.CLAIM_MANAGER.getClaimAt(packet.getClaimPos()))
                        && packet.apply();
                
                // Create a response packet
                class_2540 responseBuf = PacketByteBufs.create();
                // The reply always starts with the success flag, action ordinal and position, so
                // the client can tell which request it answers even on failure.
                responseBuf.writeBoolean(success);
                responseBuf.writeInt(packet.getAction().ordinal());
                responseBuf.method_10807(packet.getClaimPos());
                
                // If successful, also send the updated claim data
                if (success) {
                    // The claim is looked up again after apply; if none is found, the reply ends
                    // after the position even though success is true.
                    Optional<Claim> claim = Welnevel.CLAIM_MANAGER.getClaimAt(packet.getClaimPos());
                    if (claim.isPresent()) {
                        responseBuf.method_10797(claim.get().getOwner());
                        
                        // Write permission data
                        var allPermissions = claim.get().getAllPlayerPermissions();
                        // Layout after the owner: player count, then for each player their UUID,
                        // their permission count and each permission name.
                        responseBuf.writeInt(allPermissions.size());
                        
                        for (var entry : allPermissions.entrySet()) {
                            responseBuf.method_10797(entry.getKey());
                            var permissions = entry.getValue();
                            responseBuf.writeInt(permissions.size());
                            
                            for (ClaimPermission perm : permissions) {
                                responseBuf.method_10814(perm.name());
                            }
                        }
                    }
                }
                
                // Send response back to client
                responseSender.sendPacket(new class_2960("welnevel", "permission_update_response"), responseBuf);
            });
        });
    }
}
