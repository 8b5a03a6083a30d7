// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

/** HopperBlockEntity (what the mod's mixin reads: world and position); an inventory of five slots. */
public class class_2614 extends class_2586 implements class_1263 {
    /**
     * Unlike Minecraft's hopper, these items are never written to NBT.
     */
    private final class_1277 inventory = new class_1277(5);

    public class_2614(class_2338 pos, class_2680 state) {
        super(class_2591.field_11888, pos, state);
    }

    @Override
    public int method_5439() {
        return inventory.method_5439();
    }

    @Override
    public boolean method_5442() {
        return inventory.method_5442();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return inventory.method_5438(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        return inventory.method_5434(slot, amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        return inventory.method_5441(slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        inventory.method_5447(slot, stack);
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return inventory.method_5443(player);
    }

    @Override
    public void method_5448() {
        inventory.method_5448();
    }
}
