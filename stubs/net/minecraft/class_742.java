// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;

/** AbstractClientPlayerEntity. */
public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile, int permissionLevel) {
        super(world, profile, permissionLevel);
    }

    /** getSkinTexture: the default skin for the UUID */
    public class_2960 method_3117() {
        // Always the default skin here, even where Minecraft has loaded one.
        return class_1068.method_4648(method_5667());
    }
}
