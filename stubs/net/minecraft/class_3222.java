// Stand-in for the host (Minecraft entity, item and inventory): called members only.
package net.minecraft;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity. */
public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    public class_3244 field_13987;
    public final class_3225 field_13974;
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int permissionLevel) {
        super(world, profile, permissionLevel);
        this.server = server;
        this.field_13987 = new class_3244(server, this);
        this.field_13974 = new class_3225(this);
        method_5814(0.5, 64.0, 0.5);
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    /** getServerWorld */
    public class_3218 method_14220() {
        return (class_3218) method_37908();
    }

    /**
     * openHandledScreen: new sync id, handler from the factory; an extended factory writes its
     * opening data before the handler becomes current; then the client side is opened with a
     * byte copy of that data.
     */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) {
            return OptionalInt.empty();
        }
        if (field_7512 != field_7498) {
            method_7346();
        }
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, field_7514, this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        class_2540 buf = PacketByteBufs.create();
        if (factory instanceof ExtendedScreenHandlerFactory extended) {
            extended.writeScreenOpeningData(this, buf);
        }
        field_7512 = handler;
        // Opens the client screen directly, unlike Minecraft, which sends an open-screen packet
        // through the network handler.
        class_3929.openClientScreen(handler.method_17358(), handler.field_7763, factory.method_5476(), PacketByteBufs.copy(buf));
        return OptionalInt.of(handler.field_7763);
    }
}
