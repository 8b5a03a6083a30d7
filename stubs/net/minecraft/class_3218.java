// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** ServerWorld: the server's overworld; players come from the server's player manager. */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private class_26 persistentStateManager;

    public class_3218(MinecraftServer server) {
        super(false, new LinkedHashMap<>(), new LinkedHashMap<>());
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getPlayers: every online player (one world) */
    @Override
    public List<class_3222> method_18456() {
        return server.method_3760().method_14571();
    }

    /** getPlayerByUuid, through the player manager */
    @Override
    @Nullable
    public class_1657 method_18470(UUID uuid) {
        return server.method_3760().method_14602(uuid);
    }

    /** getPersistentStateManager: saves under the world folder's data/ */
    public class_26 method_17983() {
        if (persistentStateManager == null) {
            persistentStateManager = new class_26(server.getWorldDir().resolve("data").toFile());
        }
        return persistentStateManager;
    }

    /** spawnParticles(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed): recorded; returns the viewer count */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(new ParticleCall(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed, null));
        return method_18456().size();
    }

    /** spawnParticles(viewer, particle, force, x, y, z, count, deltaX, deltaY, deltaZ, speed): recorded */
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y,
            double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(new ParticleCall(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed, viewer));
        return true;
    }

    /**
     * Host-only: one tick of block entities. Each block entity's block is asked for a ticker
     * (method_31645) and the ticker runs; then world time advances by one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (Map.Entry<class_2338, class_2586> entry : new ArrayList<>(blockEntities.entrySet())) {
            class_2586 blockEntity = entry.getValue();
            if (blockEntity.method_11015() || blockEntities.get(entry.getKey()) != blockEntity) {
                continue;
            }
            class_2680 state = method_8320(entry.getKey());
            if (state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, (class_2591) blockEntity.method_11017());
                if (ticker != null) {
                    ticker.method_31663(this, entry.getKey(), state, blockEntity);
                }
            }
        }
        time++;
    }

    /** Host-only: writes the dirty persistent states to world/data/<id>.dat. */
    public void save() {
        method_17983().method_125();
    }
}
