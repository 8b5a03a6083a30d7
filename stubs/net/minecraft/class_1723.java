// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/**
 * PlayerScreenHandler: the player's own inventory menu (main 9-35, hotbar 0-8, offhand). Slot
 * ids: 0-26 main, 27-35 hotbar, 36 offhand.
 */
public class class_1723 extends class_1703 {
    private final class_1657 owner;

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        this.owner = owner;
        // Minecraft's player menu has crafting 0-4, armor 5-8, main 9-35, hotbar 36-44 and offhand
        // 45; this stub builds only main 0-26, hotbar 27-35 and offhand 36.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inventory, col, 8 + col * 18, 142));
        }
        method_7621(new class_1735(inventory, 40, 77, 62));
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        boolean moved;
        if (slotIndex < 27) {
            moved = method_7616(stack, 27, 36, false);
        } else if (slotIndex < 36) {
            moved = method_7616(stack, 0, 27, false);
        } else {
            moved = method_7616(stack, 0, 36, false);
        }
        if (!moved) {
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_48931(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        return original;
    }
}
