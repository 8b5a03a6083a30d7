// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** NamedScreenHandlerFactory (with ScreenHandlerFactory's createMenu folded in). */
public interface class_3908 {
    class_2561 method_5476();

    class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player);
}
