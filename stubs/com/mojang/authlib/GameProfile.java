// Stand-in for the host (Minecraft / Fabric core): called members only.
package com.mojang.authlib;

import net.minecraft.*;

public class GameProfile {
}
