// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** BoatItem: places a boat on the block the player looks at. */
public class class_1749 extends class_1792 {
    public class_1749(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        class_239 hit = player.method_5745(5.0, 1.0F, true);
        if (!(hit instanceof class_3965 blockHit) || hit.method_17783() != class_239.class_240.field_1332) {
            return class_1271.method_22430(stack);
        }
        class_243 pos = blockHit.method_17784();
        // No yaw, wood type or collision check here, unlike vanilla.
        class_1690 boat = new class_1690(world, pos.field_1352, pos.field_1351, pos.field_1350);
        if (!world.field_9236) {
            world.method_8649(boat);
        }
        if (!player.method_7337()) {
            stack.method_7934(1);
        }
        return class_1271.method_22427(stack);
    }
}
