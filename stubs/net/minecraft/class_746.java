// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ClientPlayerEntity: the client copy of a server player (same profile and permission level, own inventory). */
public class class_746 extends class_742 {
    public class_746(class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_7334(), serverPlayer.getPermissionLevel());
        method_5814(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321());
        method_36456(serverPlayer.method_36454());
        method_36457(serverPlayer.method_36455());
    }
}
