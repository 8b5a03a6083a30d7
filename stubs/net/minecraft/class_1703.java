// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** ScreenHandler: slots, properties, the cursor stack and slot clicks. */
public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    public final int field_7763;
    private final class_3917<?> type;
    private final List<class_3913> properties = new ArrayList<>();
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    /** getType */
    public class_3917<?> method_17358() {
        return type;
    }

    /** checkSize */
    protected static void method_17359(class_1263 inventory, int expectedSize) {
        if (inventory.method_5439() < expectedSize) {
            throw new IllegalArgumentException("Container size " + inventory.method_5439() + " is smaller than expected " + expectedSize);
        }
    }

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /** addProperties */
    protected void method_17360(class_3913 delegate) {
        // Only stores the delegate, and nothing here reads it, while the game registers each of
        // its properties so their values are synced to the client.
        properties.add(delegate);
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);

    /** getCursorStack */
    public class_1799 method_34255() {
        return cursorStack;
    }

    /** setCursorStack */
    public void method_34254(class_1799 stack) {
        cursorStack = stack;
    }

    /**
     * insertItem: moves the stack into slots [start, end) (backwards when fromLast), first
     * topping up stacks of the same kind, then into the first empty slot that accepts it.
     * Slot and item stack limits are respected. True when anything moved.
     */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        int count = end - start;
        if (stack.method_7946()) {
            for (int n = 0; n < count && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
                class_1799 there = slot.method_7677();
                if (there.method_7960() || !class_1799.method_31577(stack, there)) {
                    continue;
                }
                int room = slot.method_7676(there) - there.method_7947();
                int amount = Math.min(room, stack.method_7947());
                if (amount > 0) {
                    there.method_7933(amount);
                    stack.method_7934(amount);
                    slot.method_7668();
                    moved = true;
                }
            }
        }
        for (int n = 0; n < count && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - n : start + n);
            if (!slot.method_7677().method_7960() || !slot.method_7680(stack)) {
                continue;
            }
            int amount = Math.min(slot.method_7676(stack), stack.method_7947());
            if (amount <= 0) {
                continue;
            }
            slot.method_48931(stack.method_7971(amount));
            slot.method_7668();
            moved = true;
            break;
        }
        return moved;
    }

    /**
     * onSlotClick. PICKUP (button 0 = whole stack, 1 = half / one item) works with the cursor
     * stack; slot -999 throws the cursor stack out. QUICK_MOVE repeats quickMove while it moves
     * items and the slot keeps the same item. Other actions do nothing.
     */
    public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) {
        // The game also handles swap, clone, throw, drag and double-click collection here, and the
        // slot number and button checks differ in detail.
        if (action == class_1713.field_7790) {
            pickup(slotIndex, button, player);
        } else if (action == class_1713.field_7794) {
            if (slotIndex < 0 || slotIndex >= field_7761.size()) {
                return;
            }
            class_1735 slot = field_7761.get(slotIndex);
            if (!slot.method_7674(player)) {
                return;
            }
            class_1799 moved = method_7601(player, slotIndex);
            while (!moved.method_7960() && slot.method_7677().method_7909() == moved.method_7909()) {
                moved = method_7601(player, slotIndex);
            }
        }
    }

    /**
     * Skips the hook through which the game first lets the clicked slot's item or the cursor item
     * take the click, as bundles do, so only the plain stack moves below happen.
     */
    private void pickup(int slotIndex, int button, class_1657 player) {
        class_1799 cursor = method_34255();
        if (slotIndex == -999) {
            if (!cursor.method_7960()) {
                player.method_7328(button == 0 ? cursor : cursor.method_7971(1), true);
                if (button == 0 || cursor.method_7960()) {
                    method_34254(class_1799.field_8037);
                }
            }
            return;
        }
        if (slotIndex < 0 || slotIndex >= field_7761.size()) {
            return;
        }
        class_1735 slot = field_7761.get(slotIndex);
        class_1799 inSlot = slot.method_7677();
        if (inSlot.method_7960()) {
            if (!cursor.method_7960() && slot.method_7680(cursor)) {
                int amount = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor));
                if (amount > 0) {
                    slot.method_48931(cursor.method_7971(amount));
                }
            }
        } else if (slot.method_7674(player)) {
            if (cursor.method_7960()) {
                int amount = button == 0 ? inSlot.method_7947() : (inSlot.method_7947() + 1) / 2;
                class_1799 taken = slot.method_7671(amount);
                method_34254(taken);
                slot.method_7667(player, taken);
            } else if (slot.method_7680(cursor)) {
                if (class_1799.method_31577(inSlot, cursor)) {
                    int amount = Math.min(button == 0 ? cursor.method_7947() : 1, slot.method_7676(cursor) - inSlot.method_7947());
                    if (amount > 0) {
                        inSlot.method_7933(amount);
                        cursor.method_7934(amount);
                    }
                } else if (cursor.method_7947() <= slot.method_7676(cursor)) {
                    slot.method_48931(cursor);
                    method_34254(inSlot);
                    slot.method_7667(player, inSlot);
                }
            } else if (class_1799.method_31577(inSlot, cursor)) {
                int amount = Math.min(inSlot.method_7947(), cursor.method_7914() - cursor.method_7947());
                if (amount > 0) {
                    class_1799 taken = slot.method_7671(amount);
                    cursor.method_7933(taken.method_7947());
                    slot.method_7667(player, taken);
                }
            }
        }
        if (method_34255().method_7960()) {
            method_34254(class_1799.field_8037);
        }
        slot.method_7668();
    }

    /** onClosed: the cursor stack goes back to the player (or is dropped). */
    public void method_7595(class_1657 player) {
        // Runs for any player here, while the game returns the cursor stack only for server-side
        // players and drops all of it when that player is dead or disconnected.
        if (!cursorStack.method_7960()) {
            if (!player.method_7270(cursorStack)) {
                player.method_7328(cursorStack, false);
            }
            cursorStack = class_1799.field_8037;
        }
    }
}
