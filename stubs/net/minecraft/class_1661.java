// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.List;

/** PlayerInventory: 36 main stacks (0-8 hotbar), 4 armor (36-39) and the offhand (40). */
public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public final class_1657 field_7546;
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** getMainHandStack: the selected hotbar stack */
    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    /** getEmptySlot: first empty main slot, or -1 */
    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) {
            if (field_7547.get(i).method_7960()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * insertStack: tops up stacks of the same kind (selected slot and offhand first), then fills
     * empty main slots; the given stack shrinks by what went in. True when all of it went in.
     */
    public boolean method_7394(class_1799 stack) {
        // Unlike the game's insertStack, damaged stacks are merged like any other, and a creative
        // player's leftover is not discarded to give true.
        if (stack.method_7960()) {
            return false;
        }
        int[] order = new int[37];
        order[0] = field_7545;
        order[1] = 40;
        int n = 2;
        for (int i = 0; i < 36; i++) {
            if (i != field_7545) {
                order[n++] = i;
            }
        }
        for (int slot : order) {
            class_1799 there = method_5438(slot);
            if (!there.method_7960() && class_1799.method_31577(there, stack)) {
                int room = Math.min(there.method_7914(), method_5444()) - there.method_7947();
                int moved = Math.min(room, stack.method_7947());
                if (moved > 0) {
                    there.method_7933(moved);
                    stack.method_7934(moved);
                }
                if (stack.method_7960()) {
                    return true;
                }
            }
        }
        while (!stack.method_7960()) {
            int empty = method_7376();
            if (empty < 0) {
                return false;
            }
            field_7547.set(empty, stack.method_7971(Math.min(stack.method_7914(), stack.method_7947())));
        }
        return true;
    }

    private class_2371<class_1799> listFor(int slot) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) {
                return list;
            }
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) {
                return slot;
            }
            slot -= list.size();
        }
        return -1;
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public boolean method_5442() {
        for (class_2371<class_1799> list : combined) {
            for (class_1799 stack : list) {
                if (!stack.method_7960()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        class_2371<class_1799> list = slot < 0 ? null : listFor(slot);
        return list == null ? class_1799.field_8037 : list.get(indexIn(slot));
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_2371<class_1799> list = slot < 0 ? null : listFor(slot);
        return list == null ? class_1799.field_8037 : class_1262.method_5430(list, indexIn(slot), amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_2371<class_1799> list = slot < 0 ? null : listFor(slot);
        return list == null ? class_1799.field_8037 : class_1262.method_5428(list, indexIn(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        class_2371<class_1799> list = slot < 0 ? null : listFor(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
        }
    }

    /**
     * Does nothing here, while the game's PlayerInventory counts changes in markDirty.
     */
    @Override
    public void method_5431() {
    }

    /**
     * Ignores the player passed in, while the game also refuses a player whose squared distance
     * from the owner is over 64.
     */
    @Override
    public boolean method_5443(class_1657 player) {
        return !field_7546.method_31481();
    }

    @Override
    public void method_5448() {
        for (class_2371<class_1799> list : combined) {
            list.clear();
        }
    }
}
