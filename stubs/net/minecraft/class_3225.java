// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ServerPlayerInteractionManager: a player's block and item actions, done the vanilla way. */
public class class_3225 {
    public final class_3222 field_14008;
    protected class_3218 field_14007;

    public class_3225(class_3222 player) {
        this.field_14008 = player;
        this.field_14007 = (class_3218) player.method_37908();
    }

    /**
     * interactBlock: the block's onUse first (unless the player sneaks with something in hand,
     * not modelled here), then the stack's useOnBlock. Creative players keep their count.
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        class_1269 result = state.method_26204().method_9534(state, world, pos, player, hand, hit);
        if (result.method_23665()) {
            return result;
        }
        if (stack.method_7960()) {
            return class_1269.field_5811;
        }
        class_1838 context = new class_1838(player, hand, hit);
        int count = stack.method_7947();
        result = stack.method_7981(context);
        if (player.method_7337()) {
            stack.method_7939(count);
        }
        return result;
    }

    /** interactItem: the stack's use; the hand gets the resulting stack. */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (stack.method_7960()) {
            return class_1269.field_5811;
        }
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        class_1799 after = result.method_5466();
        if (player.method_7337() && after == stack) {
            after.method_7939(count);
        }
        if (after != stack || after.method_7960()) {
            player.method_6122(hand, after.method_7960() ? class_1799.field_8037 : after);
        }
        return result.method_5467();
    }

    /**
     * tryBreakBlock: the block's onBreak, then the position becomes air. Drops are left to the
     * block's own hooks (the claim anchor drops itself).
     */
    public boolean method_14266(class_2338 pos) {
        class_2680 state = field_14007.method_8320(pos);
        if (state.method_26204() == class_2246.field_10124) {
            return false;
        }
        state.method_26204().method_9576(field_14007, pos, state, field_14008);
        // Unlike Minecraft, this skips game-mode checks and afterBreak, so tool use and harvest
        // drops never happen here.
        return field_14007.method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
}
