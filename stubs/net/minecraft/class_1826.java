// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** SpawnEggItem: every egg created is listed for method_8017. */
public class class_1826 extends class_1792 {
    private static final List<class_1826> SPAWN_EGGS = new ArrayList<>();
    private final class_1299<?> type;

    public class_1826(class_1299<?> type, int primaryColor, int secondaryColor, class_1792.class_1793 settings) {
        super(settings);
        this.type = type;
        // Ignores nbt; Minecraft can take the type from it.
        SPAWN_EGGS.add(this);
    }

    /** getAll */
    public static Iterable<class_1826> method_8017() {
        return SPAWN_EGGS;
    }

    /** getEntityType(nbt) */
    public class_1299<?> method_8015(class_2487 nbt) {
        return type;
    }
}
