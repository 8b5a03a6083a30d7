// Stand-in for the host (Minecraft client GUI): called members only.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.*;

public interface BlockRenderLayerMap {
    /** Render layer chosen for each block. */
    Map<class_2248, class_1921> LAYERS = new HashMap<>();

    BlockRenderLayerMap INSTANCE = (block, layer) -> LAYERS.put(block, layer);

    void putBlock(class_2248 block, class_1921 layer);
}
