// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** ItemStack: an item, a count and optional NBT. */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_2248 block) {
        this(block, 1);
    }

    public class_1799(class_2248 block, int count) {
        this(block == null ? null : class_1792.method_7867(block), count);
    }

    /** getItem: AIR when empty */
    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    /** isEmpty */
    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        method_7939(count + amount);
    }

    public void method_7934(int amount) {
        method_7933(-amount);
    }

    /** split: takes up to amount into a new stack */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 result = method_7972();
        result.method_7939(taken);
        method_7934(taken);
        return result;
    }

    /** copy (NBT copied too) */
    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) {
            copy.nbt = nbt.method_10707();
        }
        return copy;
    }

    /** isOf */
    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    /** isIn(item tag), via the item's registry entry */
    public boolean method_40220(class_6862<class_1792> tag) {
        return class_7923.field_41178.method_47983(method_7909()).method_40220(tag);
    }

    /** getMaxCount */
    public int method_7914() {
        return method_7909().method_7882();
    }

    /** isStackable */
    public boolean method_7946() {
        // Minecraft also returns false for a damaged damageable stack; this stub checks only that
        // the max count is above one.
        return method_7914() > 1;
    }

    public class_2487 method_7969() {
        return nbt;
    }

    /** getOrCreateNbt */
    public class_2487 method_7948() {
        if (nbt == null) {
            nbt = new class_2487();
        }
        return nbt;
    }

    public void method_7980(class_2487 nbt) {
        this.nbt = nbt;
    }

    public boolean method_7985() {
        return !method_7960() && nbt != null && !nbt.method_33133();
    }

    /** addEnchantment: appends {id, lvl} to the "Enchantments" list */
    public void method_7978(class_1887 enchantment, int level) {
        class_2487 tag = method_7948();
        if (!tag.method_10573("Enchantments", 9)) {
            tag.method_10566("Enchantments", new class_2499());
        }
        class_2499 list = tag.method_10554("Enchantments", 10);
        class_2487 entry = new class_2487();
        entry.method_10582("id", enchantment.getId().toString());
        // Minecraft stores lvl as a short tag; this stub writes an int.
        entry.method_10569("lvl", level);
        list.add(entry);
    }

    /** hasEnchantments */
    public boolean method_7942() {
        return nbt != null && nbt.method_10573("Enchantments", 9) && !nbt.method_10554("Enchantments", 10).isEmpty();
    }

    /** addHideFlag */
    public void method_30268(class_5422 section) {
        class_2487 tag = method_7948();
        tag.method_10569("HideFlags", tag.method_10550("HideFlags") | section.getFlag());
    }

    /** getName */
    public class_2561 method_7964() {
        // Minecraft first uses a custom name from the display.Name NBT; this stub ignores it and
        // always asks the item.
        return method_7909().method_7864(this);
    }

    /** getTooltip: the name, then the item's own lines */
    public List<class_2561> method_7950(class_1657 player, class_1836 context) {
        // Minecraft also adds enchantment, lore, attribute and other lines, honouring HideFlags;
        // this stub gives only the name, then the item's own lines.
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        method_7909().method_7851(this, player == null ? null : player.method_37908(), lines, context);
        return lines;
    }

    /** use */
    public class_1271<class_1799> method_7913(class_1937 world, class_1657 player, class_1268 hand) {
        return method_7909().method_7836(world, player, hand);
    }

    /** useOnBlock */
    public class_1269 method_7981(class_1838 context) {
        return method_7909().method_7884(context);
    }

    /** canCombine: same item and same NBT */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt);
    }

    /** writeNbt: id, Count and tag */
    public class_2487 method_7953(class_2487 out) {
        class_2960 id = class_7923.field_41178.method_10221(method_7909());
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        // Minecraft writes Count as a byte tag; this stub writes an int.
        out.method_10569("Count", method_7947());
        if (nbt != null) {
            out.method_10566("tag", nbt.method_10707());
        }
        return out;
    }

    /** fromNbt */
    public static class_1799 method_7915(class_2487 in) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.method_10558("id")));
        if (item == null) {
            return field_8037;
        }
        class_1799 stack = new class_1799(item, in.method_10550("Count"));
        if (in.method_10573("tag", 10)) {
            stack.nbt = in.method_10562("tag").method_10707();
        }
        return stack;
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }

    /** TooltipSection */
    public enum class_5422 {
        field_25768(1);

        private final int flag;

        class_5422(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }
}
