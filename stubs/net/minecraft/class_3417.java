// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** SoundEvents: the sounds the mod names. */
public class class_3417 {
    private class_3417() {
    }

    private static class_3414 of(String path) {
        return class_3414.method_47908(new class_2960("minecraft", path));
    }

    /** ENTITY_GENERIC_EXPLODE */
    public static final class_3414 field_15152 = of("entity.generic.explode");
    /** BLOCK_BEACON_DEACTIVATE */
    public static final class_3414 field_14833 = of("block.beacon.deactivate");
    /** BLOCK_BEACON_POWER_SELECT */
    public static final class_3414 field_21891 = of("block.beacon.power_select");
    /** ENTITY_PLAYER_LEVELUP */
    public static final class_3414 field_14891 = of("entity.player.levelup");
    /** BLOCK_ANVIL_LAND */
    public static final class_3414 field_15150 = of("block.anvil.land");
}
