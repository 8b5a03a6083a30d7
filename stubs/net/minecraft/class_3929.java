// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;

public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        // A repeated registration silently replaces the provider, whereas Minecraft throws on a
        // duplicate type.
        PROVIDERS.put(type, provider);
    }

    /**
     * Host-facing: opens the client side of a handled screen. Builds the client handler from the
     * type's factory for the client player's inventory, builds the screen with the registered
     * provider and makes it the client's current screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openClientScreen(class_3917<?> type, int syncId, class_2561 title, class_2540 buf) {
        class_310 client = class_310.method_1551();
        class_3930 provider = PROVIDERS.get(type);
        if (provider == null) {
            System.out.println("[client] no screen registered for " + type);
            return;
        }
        class_1661 inventory = client.field_1724.method_31548();
        class_1703 handler = ((ExtendedScreenHandlerType<?>) type).create(syncId, inventory, buf);
        client.field_1724.field_7512 = handler;
        class_437 screen = provider.create(handler, inventory, title);
        client.method_1507(screen);
    }

    public interface class_3930<H extends class_1703, U extends class_437> {
        U create(H handler, class_1661 playerInventory, class_2561 title);
    }
}
