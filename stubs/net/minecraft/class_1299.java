// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** EntityType: the vanilla types the mod (and the entity stand-ins) name, registered by id. */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1542> field_6052 = register("item");
    public static final class_1299<class_1657> field_6097 = register("player");
    public static final class_1299<class_1533> field_6043 = register("item_frame");
    public static final class_1299<class_1530> field_6120 = register("painting");
    public static final class_1299<class_1531> field_6131 = register("armor_stand");
    public static final class_1299<class_1297> field_6096 = register("minecart");
    public static final class_1299<class_1690> field_6121 = register("boat");
    public static final class_1299<class_1297> field_6110 = register("end_crystal");
    public static final class_1299<class_1297> field_6089 = register("falling_block");
    public static final class_1299<class_1297> field_6063 = register("tnt");
    public static final class_1299<class_1297> field_6044 = register("experience_orb");
    public static final class_1299<class_1530> field_6138 = register("leash_knot");
    public static final class_1299<class_1588> field_6051 = register("zombie");
    public static final class_1299<class_1321> field_6055 = register("wolf");
    public static final class_1299<class_1496> field_6139 = register("horse");
    public static final class_1299<class_1676> field_6122 = register("arrow");
    public static final class_1299<class_1309> field_6085 = register("cow");
    public static final class_1299<class_1309> field_6093 = register("pig");

    /**
     * Types here carry only their registry id, while the game's types also hold a factory, spawn
     * group and size.
     */
    private static <T extends class_1297> class_1299<T> register(String path) {
        class_1299<T> type = new class_1299<>();
        class_2378.method_10230(class_7923.field_41177, new class_2960("minecraft", path), type);
        return type;
    }

    /** getTranslationKey: entity.<namespace>.<path> */
    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        // An unregistered type gives entity.unregistered here, while the game gives
        // entity.unregistered_sadface and also turns slashes in the path into dots.
        return id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832();
    }

    /** getName */
    public class_2561 method_5897() {
        return class_2561.method_43471(method_5882());
    }

    /** Vanilla prints the translation key. */
    @Override
    public String toString() {
        return method_5882();
    }
}
