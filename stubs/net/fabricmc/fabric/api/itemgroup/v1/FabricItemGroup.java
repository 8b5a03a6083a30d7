// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.*;

public final class FabricItemGroup {
    private FabricItemGroup() {
    }

    public static class_1761.class_7913 builder() {
        return new class_1761.class_7913();
    }
}
