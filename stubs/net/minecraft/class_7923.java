// Stand-in for the host (Minecraft Registries): called members only. Empty registries at class-init;
// C's class_2246 and D's class_1802 fill in the vanilla entries from their own static initialisers.
package net.minecraft;

public class class_7923 {
    private class_7923() {
    }

    /** BLOCK */
    public static final class_7922<class_2248> field_41175 =
            new class_2348<>("minecraft:air", class_5321.method_29180(new class_2960("minecraft", "block")));

    /** ITEM */
    public static final class_7922<class_1792> field_41178 =
            new class_2348<>("minecraft:air", class_5321.method_29180(new class_2960("minecraft", "item")));

    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 =
            new class_2348<>("minecraft:pig", class_5321.method_29180(new class_2960("minecraft", "entity_type")));

    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> field_41181 =
            new class_2370<>(class_5321.method_29180(new class_2960("minecraft", "block_entity_type")));

    /** SCREEN_HANDLER */
    public static final class_2378<class_3917<?>> field_41187 =
            new class_2370<>(class_5321.method_29180(new class_2960("minecraft", "menu")));

    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 =
            new class_2370<>(class_5321.method_29180(new class_2960("minecraft", "item_group")));
}
