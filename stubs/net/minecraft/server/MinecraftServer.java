// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.minecraft.server;

import net.minecraft.*;

public class MinecraftServer {
}
