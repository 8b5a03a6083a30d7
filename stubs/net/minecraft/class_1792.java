// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Item. */
public class class_1792 {
    /** Block -> its BlockItem, filled by class_1747's constructor (Item.BLOCK_ITEMS). */
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    private final int maxCount;

    public class_1792(class_1793 settings) {
        // Only the max count is kept; Minecraft's Item also takes durability, rarity, food,
        // fireproofing and a recipe remainder from its settings, none of which this stub has.
        this.maxCount = settings.maxCount;
    }

    /** fromBlock: the BlockItem registered for the block, else AIR. */
    public static class_1792 method_7867(class_2248 block) {
        class_1792 item = BLOCK_ITEMS.get(block);
        return item != null ? item : class_1802.field_8162;
    }

    public int method_7882() {
        return maxCount;
    }

    /** use */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1271.method_22430(player.method_5998(hand));
    }

    /** useOnBlock */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    /** getDefaultStack */
    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** getTranslationKey: item.<namespace>.<path> */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getName() */
    public class_2561 method_7848() {
        return class_2561.method_43471(method_7876());
    }

    /** getName(stack) */
    public class_2561 method_7864(class_1799 stack) {
        return method_7848();
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.method_12832();
    }

    /** Item.Settings */
    public static class class_1793 {
        int maxCount = 64;

        /** maxCount */
        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }
}
