// Stand-in for the host (Minecraft client GUI): called members only.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import net.minecraft.*;

public interface BlockRenderLayerMap {
}
