// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/**
 * Blocks: the vanilla blocks the mod names (plus a few common ones), each registered in the block
 * registry under its vanilla id when this class initialises.
 */
public class class_2246 {
    private class_2246() {
    }

    /**
     * Only collision and opacity are set, both to the same value, whereas the vanilla Blocks class
     * gives each block its own settings such as hardness, blast resistance, sound group and light
     * level.
     */
    private static class_4970.class_2251 settings(boolean collidable) {
        class_4970.class_2251 settings = new class_4970.class_2251();
        settings.collidable = collidable;
        settings.opaque = collidable;
        return settings;
    }

    /**
     * Ids go under the minecraft namespace as in vanilla, but several blocks passed in here are
     * plain blocks with no state properties. These include redstone wire, torches, levers,
     * buttons, pressure plates, tripwires, the daylight detector, target and lightning rod.
     * Vanilla gives each of them its own block class with properties such as facing, power or lit.
     */
    private static <T extends class_2248> T register(String id, T block) {
        return class_2378.method_10230(class_7923.field_41175, new class_2960("minecraft", id), block);
    }

    /** AIR */
    public static final class_2248 field_10124 = register("air", new class_2248(settings(false)));
    /** STONE */
    public static final class_2248 field_10340 = register("stone", new class_2248(settings(true)));
    /** DIRT */
    public static final class_2248 field_10566 = register("dirt", new class_2248(settings(true)));
    /** GRASS_BLOCK */
    public static final class_2248 field_10219 = register("grass_block", new class_2248(settings(true)));
    /** IRON_BLOCK */
    public static final class_2248 field_10085 = register("iron_block", new class_2248(settings(true)));
    /** CHEST */
    public static final class_2281 field_10034 = register("chest", new class_2281(settings(true)));
    /** HOPPER */
    public static final class_2377 field_10312 = register("hopper", new class_2377(settings(true)));
    /** DISPENSER */
    public static final class_2315 field_10200 = register("dispenser", new class_2315(settings(true)));
    /** DROPPER */
    public static final class_2325 field_10228 = register("dropper", new class_2325(settings(true)));
    /** FURNACE */
    public static final class_3865 field_10181 = register("furnace", new class_3865(settings(true)));
    /** SHULKER_BOX */
    public static final class_2480 field_10603 = register("shulker_box", new class_2480(settings(true)));
    /** FARMLAND */
    public static final class_2344 field_10362 = register("farmland", new class_2344(settings(true)));
    /** WHEAT */
    public static final class_2302 field_10293 = register("wheat", new class_2302(settings(false)));
    /** SWEET_BERRY_BUSH */
    public static final class_3830 field_16999 = register("sweet_berry_bush", new class_3830(settings(false)));
    /** PUMPKIN_STEM */
    public static final class_2513 field_10168 = register("pumpkin_stem", new class_2513(settings(false)));
    /** OAK_DOOR */
    public static final class_2323 field_10149 = register("oak_door", new class_2323(settings(true)));
    /** PISTON */
    public static final class_2665 field_10560 = register("piston", new class_2665(false, settings(true)));
    /** STICKY_PISTON */
    public static final class_2665 field_10615 = register("sticky_piston", new class_2665(true, settings(true)));
    /** FIRE */
    public static final class_2358 field_10036 = register("fire", new class_2358(settings(false)));
    /** REPEATER */
    public static final class_2462 field_10450 = register("repeater", new class_2462(settings(true)));
    /** COMPARATOR */
    public static final class_2286 field_10377 = register("comparator", new class_2286(settings(true)));
    /** OBSERVER */
    public static final class_2426 field_10282 = register("observer", new class_2426(settings(true)));
    /** REDSTONE_WIRE */
    public static final class_2248 field_10091 = register("redstone_wire", new class_2248(settings(false)));
    /** REDSTONE_TORCH */
    public static final class_2248 field_10523 = register("redstone_torch", new class_2248(settings(false)));
    /** REDSTONE_WALL_TORCH */
    public static final class_2248 field_10301 = register("redstone_wall_torch", new class_2248(settings(false)));
    /** LEVER */
    public static final class_2248 field_10363 = register("lever", new class_2248(settings(false)));
    /** STONE_BUTTON */
    public static final class_2248 field_10494 = register("stone_button", new class_2248(settings(false)));
    /** OAK_BUTTON */
    public static final class_2248 field_10057 = register("oak_button", new class_2248(settings(false)));
    /** SPRUCE_BUTTON */
    public static final class_2248 field_10066 = register("spruce_button", new class_2248(settings(false)));
    /** BIRCH_BUTTON */
    public static final class_2248 field_10417 = register("birch_button", new class_2248(settings(false)));
    /** JUNGLE_BUTTON */
    public static final class_2248 field_10553 = register("jungle_button", new class_2248(settings(false)));
    /** ACACIA_BUTTON */
    public static final class_2248 field_10278 = register("acacia_button", new class_2248(settings(false)));
    /** DARK_OAK_BUTTON */
    public static final class_2248 field_10493 = register("dark_oak_button", new class_2248(settings(false)));
    /** CRIMSON_BUTTON */
    public static final class_2248 field_22100 = register("crimson_button", new class_2248(settings(false)));
    /** WARPED_BUTTON */
    public static final class_2248 field_22101 = register("warped_button", new class_2248(settings(false)));
    /** POLISHED_BLACKSTONE_BUTTON */
    public static final class_2248 field_23864 = register("polished_blackstone_button", new class_2248(settings(false)));
    /** STONE_PRESSURE_PLATE */
    public static final class_2248 field_10158 = register("stone_pressure_plate", new class_2248(settings(false)));
    /** OAK_PRESSURE_PLATE */
    public static final class_2248 field_10484 = register("oak_pressure_plate", new class_2248(settings(false)));
    /** SPRUCE_PRESSURE_PLATE */
    public static final class_2248 field_10332 = register("spruce_pressure_plate", new class_2248(settings(false)));
    /** BIRCH_PRESSURE_PLATE */
    public static final class_2248 field_10592 = register("birch_pressure_plate", new class_2248(settings(false)));
    /** JUNGLE_PRESSURE_PLATE */
    public static final class_2248 field_10026 = register("jungle_pressure_plate", new class_2248(settings(false)));
    /** ACACIA_PRESSURE_PLATE */
    public static final class_2248 field_10397 = register("acacia_pressure_plate", new class_2248(settings(false)));
    /** DARK_OAK_PRESSURE_PLATE */
    public static final class_2248 field_10470 = register("dark_oak_pressure_plate", new class_2248(settings(false)));
    /** CRIMSON_PRESSURE_PLATE */
    public static final class_2248 field_22130 = register("crimson_pressure_plate", new class_2248(settings(false)));
    /** WARPED_PRESSURE_PLATE */
    public static final class_2248 field_22131 = register("warped_pressure_plate", new class_2248(settings(false)));
    /** POLISHED_BLACKSTONE_PRESSURE_PLATE */
    public static final class_2248 field_23863 = register("polished_blackstone_pressure_plate", new class_2248(settings(false)));
    /** LIGHT_WEIGHTED_PRESSURE_PLATE */
    public static final class_2248 field_10224 = register("light_weighted_pressure_plate", new class_2248(settings(false)));
    /** HEAVY_WEIGHTED_PRESSURE_PLATE */
    public static final class_2248 field_10582 = register("heavy_weighted_pressure_plate", new class_2248(settings(false)));
    /** TRIPWIRE */
    public static final class_2248 field_10589 = register("tripwire", new class_2248(settings(false)));
    /** TRIPWIRE_HOOK */
    public static final class_2248 field_10348 = register("tripwire_hook", new class_2248(settings(false)));
    /** DAYLIGHT_DETECTOR */
    public static final class_2248 field_10429 = register("daylight_detector", new class_2248(settings(true)));
    /** TARGET */
    public static final class_2248 field_22422 = register("target", new class_2248(settings(true)));
    /** LIGHTNING_ROD */
    public static final class_2248 field_27171 = register("lightning_rod", new class_2248(settings(true)));
}
