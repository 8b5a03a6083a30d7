// Stand-in for the host (Minecraft / Fabric core): called members only.
package net.fabricmc.loader.api;

import net.minecraft.*;

public interface FabricLoader {
}
