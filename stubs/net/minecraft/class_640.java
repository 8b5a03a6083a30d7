// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public class_2960 method_2968() {
        // Always the default skin, unlike Minecraft, which returns a loaded skin.
        return class_1068.method_4648(profile.getId());
    }
}
