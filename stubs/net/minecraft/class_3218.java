// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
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
        // Counts every online player; Minecraft counts only the players near enough to be sent the
        // packet.
        return method_18456().size();
    }

    /** spawnParticles(viewer, particle, force, x, y, z, count, deltaX, deltaY, deltaZ, speed): recorded */
    public <T extends class_2394> boolean method_14166(class_3222 viewer, T particle, boolean force, double x, double y,
            double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        particles.add(new ParticleCall(particle, x, y, z, count, deltaX, deltaY, deltaZ, speed, viewer));
        // The force flag is ignored and true is always returned; Minecraft returns false for a
        // viewer out of range.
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
                // The ticker is fetched anew each tick; Minecraft fetches it once, when the block
                // entity is added.
                class_5558 ticker = provider.method_31645(this, state, (class_2591) blockEntity.method_11017());
                if (ticker != null) {
                    // Unlike Minecraft, this runs without first checking that the type supports
                    // the current state.
                    ticker.method_31663(this, entry.getKey(), state, blockEntity);
                }
            }
        }
        time++;
    }

    /**
     * Host-only: writes the dirty persistent states to world/data/<id>.dat, and each block that has
     * a block entity (its block, state and the block entity's own NBT) to world/block_entities.dat,
     * as chunks keep them.
     */
    public void save() {
        method_17983().method_125();
        class_2499 list = new class_2499();
        blockEntities.forEach((pos, blockEntity) -> {
            class_2680 state = method_8320(pos);
            class_2487 entry = new class_2487();
            entry.method_10569("x", pos.method_10263());
            entry.method_10569("y", pos.method_10264());
            entry.method_10569("z", pos.method_10260());
            entry.method_10582("block", class_7923.field_41175.method_10221(state.method_26204()).toString());
            class_2487 properties = new class_2487();
            for (class_2769<?> property : state.method_26204().method_9595().method_11659()) {
                properties.method_10582(property.method_11899(), valueName(property, state));
            }
            entry.method_10566("properties", properties);
            entry.method_10566("nbt", blockEntity.method_38244());
            list.add(entry);
        });
        class_2487 root = new class_2487();
        root.method_10566("block_entities", list);
        try {
            class_2507.method_10634(root, blockEntitiesFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host-only: puts back the saved blocks and reads each block entity's NBT through its own readNbt. */
    public void load() {
        if (!blockEntitiesFile().exists()) return;
        try {
            class_2499 list = class_2507.method_10633(blockEntitiesFile()).method_10554("block_entities", 10);
            for (int i = 0; i < list.size(); i++) {
                class_2487 entry = list.method_10602(i);
                class_2338 pos = new class_2338(entry.method_10550("x"), entry.method_10550("y"), entry.method_10550("z"));
                class_2248 block = class_7923.field_41175.method_10223(new class_2960(entry.method_10558("block")));
                class_2487 properties = entry.method_10562("properties");
                class_2680 state = block.method_9595().method_11662().stream()
                    .filter(candidate -> candidate.method_26204().method_9595().method_11659().stream()
                        .allMatch(property -> valueName(property, candidate).equals(properties.method_10558(property.method_11899()))))
                    .findFirst().orElse(block.method_9564());
                blockStates.put(pos, state);
                class_2586 blockEntity = ((class_2343) block).method_10123(pos, state);
                method_8438(blockEntity);
                blockEntity.method_11014(entry.method_10562("nbt"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File blockEntitiesFile() {
        return server.getWorldDir().resolve("block_entities.dat").toFile();
    }

    private static <T extends Comparable<T>> String valueName(class_2769<T> property, class_2680 state) {
        return property.method_11901(state.method_11654(property));
    }
}
