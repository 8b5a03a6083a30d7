// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.*;

/** A screen handler type whose client handler is built from the opening data buffer. */
public class ExtendedScreenHandlerType<T extends class_1703> extends class_3917<T> {
    private final ExtendedFactory<T> factory;

    public ExtendedScreenHandlerType(ExtendedFactory<T> factory) {
        this.factory = factory;
    }

    /** Builds the (client) handler from the opening data. */
    public T create(int syncId, class_1661 inventory, class_2540 buf) {
        return factory.create(syncId, inventory, buf);
    }

    @FunctionalInterface
    public interface ExtendedFactory<T extends class_1703> {
        T create(int syncId, class_1661 inventory, class_2540 buf);
    }
}
