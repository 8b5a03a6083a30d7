// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/**
 * ItemPlacementContext: the block goes into the clicked block when that is air, otherwise next
 * to it on the clicked side.
 */
public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    private final boolean replaceClicked;

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        this(player.method_37908(), player, hand, stack, hit);
    }

    public class_1750(class_1838 context) {
        this(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8041(), context.method_30344());
    }

    protected class_1750(class_1937 world, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        super(world, player, hand, stack, hit);
        class_2338 clicked = hit.method_17777();
        // Only air counts as replaceable here, while vanilla also replaces blocks such as tall
        // grass or water.
        this.replaceClicked = isAir(world, clicked);
        this.placementPos = replaceClicked ? clicked : clicked.method_10093(hit.method_17780());
    }

    private static boolean isAir(class_1937 world, class_2338 pos) {
        return world.method_8320(pos).method_26204() == class_2246.field_10124;
    }

    /** getBlockPos: where the block will go */
    @Override
    public class_2338 method_8037() {
        return placementPos;
    }

    /** canPlace */
    public boolean method_7716() {
        return replaceClicked || isAir(method_8045(), placementPos);
    }

    /** canReplaceExisting */
    public boolean method_7717() {
        return replaceClicked;
    }

    /** getPlayerLookDirection: down/up when looking steeply, else the horizontal facing */
    public class_2350 method_7715() {
        class_1657 player = method_8036();
        if (player != null) {
            if (player.method_36455() > 45.0F) {
                return class_2350.field_11033;
            }
            if (player.method_36455() < -45.0F) {
                return class_2350.field_11036;
            }
        }
        return method_8042();
    }
}
