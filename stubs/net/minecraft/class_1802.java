// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.List;

/**
 * Items: the vanilla items the mod names, registered under their vanilla ids, plus a BlockItem
 * for every other vanilla block in the block registry (as vanilla has one for each block).
 */
public class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    /**
     * Unlike vanilla's own subclasses, these are plain items here, so using them does nothing.
     */
    public static final class_1792 field_8143 = register("item_frame", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8892 = register("painting", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8694 = register("armor_stand", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8045 = register("minecart", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8533 = register("oak_boat", new class_1749(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8301 = register("end_crystal", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8858 = registerBlockItem("sand");
    public static final class_1792 field_8626 = registerBlockItem("tnt");
    public static final class_1792 field_8287 = register("experience_bottle", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8719 = register("lead", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8849 = registerBlockItem("spawner");

    static {
        List<class_2248> blocks = class_7923.field_41175.method_10220().toList();
        for (class_2248 block : blocks) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (id != null && id.method_12836().equals("minecraft") && !class_1792.BLOCK_ITEMS.containsKey(block)
                    && !class_7923.field_41178.method_10250(id) && block != class_2246.field_10124) {
                register(id.method_12832(), new class_1747(block, new class_1792.class_1793()));
            }
        }
    }

    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", path), item);
    }

    /** A BlockItem when the block registry has this vanilla block, else a plain item. */
    private static class_1792 registerBlockItem(String path) {
        class_2248 air = class_2246.field_10124;
        class_2960 id = new class_2960("minecraft", path);
        if (class_7923.field_41175.method_10250(id)) {
            class_2248 block = class_7923.field_41175.method_10223(id);
            if (block != null && block != air) {
                return register(path, new class_1747(block, new class_1792.class_1793()));
            }
        }
        // Vanilla always registers these as BlockItems; a plain item made here has no block to
        // place.
        return register(path, new class_1792(new class_1792.class_1793()));
    }
}
