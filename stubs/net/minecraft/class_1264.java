// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** ItemScatterer: drops stacks into the world as item entities. */
public class class_1264 {
    public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
        for (int i = 0; i < inventory.method_5439(); i++) {
            method_5449(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, inventory.method_5438(i));
        }
    }

    /**
     * Unlike Minecraft, no random split, offset or motion.
     */
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        if (stack.method_7960()) {
            return;
        }
        world.method_8649(new class_1542(world, x, y, z, stack.method_7972()));
        stack.method_7939(0);
    }
}
