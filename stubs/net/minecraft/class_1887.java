// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

/** Enchantment: just its id. */
public class class_1887 {
    private final class_2960 id;

    public class_1887(class_2960 id) {
        this.id = id;
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "Enchantment{" + id + "}";
    }
}
