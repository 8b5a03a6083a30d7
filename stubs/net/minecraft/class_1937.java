// Stand-in for the host (Minecraft world and block): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/**
 * World: block states and block entities in maps (absent = air), spawned entities in a list, and
 * the particles, sounds and block ticks asked for recorded in public lists.
 */
public abstract class class_1937 implements class_1936 {
    /** isClient */
    public final boolean field_9236;
    /** random */
    public final class_5819 field_9229 = class_5819.method_43047();

    /** Block states by position (shared between a server world and its client world). */
    public final Map<class_2338, class_2680> blockStates;
    /** Block entities by position (shared between a server world and its client world). */
    public final Map<class_2338, class_2586> blockEntities;
    /** Entities passed to spawnEntity, in order. */
    public final List<class_1297> entities = new ArrayList<>();
    /** Particles asked for (addParticle / spawnParticles), in order. */
    public final List<ParticleCall> particles = new ArrayList<>();
    /** Sounds asked for (playSound), in order. */
    public final List<SoundCall> sounds = new ArrayList<>();
    /** Positions marked as needing a save (markDirty), in order. */
    public final List<class_2338> markedDirty = new ArrayList<>();
    /** Block ticks asked for (scheduleBlockTick), in order. */
    public final List<TickCall> scheduledTicks = new ArrayList<>();
    /** World time in ticks. */
    protected long time;

    protected class_1937(boolean isClient, Map<class_2338, class_2680> blockStates, Map<class_2338, class_2586> blockEntities) {
        this.field_9236 = isClient;
        this.blockEntities = blockEntities;
        this.blockStates = blockStates;
    }

    /** One recorded particle request. */
    public record ParticleCall(class_2394 particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed, @Nullable class_1657 viewer) {
    }

    /** One recorded block tick: the block at pos is due a scheduled tick at that world time. */
    public record TickCall(class_2338 pos, class_2248 block, long time) {
    }

    /** One recorded sound request. */
    public record SoundCall(class_3414 sound, class_3419 category, double x, double y, double z,
            float volume, float pitch, @Nullable class_1657 except) {
    }

    /** isClient */
    public boolean method_8608() {
        return field_9236;
    }

    /** getServer */
    @Nullable
    public abstract MinecraftServer method_8503();

    /** getPlayers */
    public abstract List<? extends class_1657> method_18456();

    /** getPlayerByUuid */
    @Nullable
    public class_1657 method_18470(UUID uuid) {
        for (class_1657 player : method_18456()) {
            if (uuid.equals(player.method_5667())) {
                return player;
            }
        }
        return null;
    }

    /** getRandom */
    public class_5819 method_8409() {
        return field_9229;
    }

    /** getTime */
    public long method_8510() {
        return time;
    }

    /** scheduleBlockTick(pos, block, delay): recorded with the time it falls due */
    public void method_39279(class_2338 pos, class_2248 block, int delay) {
        scheduledTicks.add(new TickCall(pos, block, time + delay));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blockStates.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    @Nullable
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** setBlockState(pos, state): flags 3 */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * setBlockState(pos, state, flags): stores the state, calls the old block's onStateReplaced
     * (server side) and creates or updates the block entity of a block entity block.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored here, and onBlockAdded is never called. In Minecraft the flags decide
        // neighbour updates and client sync, and the new block's onBlockAdded runs on the server
        // side.
        class_2680 old = method_8320(pos);
        if (old == state) {
            return false;
        }
        if (state.method_26215()) {
            blockStates.remove(pos);
        } else {
            blockStates.put(pos, state);
        }
        if (!field_9236) {
            old.method_26204().method_9536(old, this, pos, state, false);
        } else if (!old.method_27852(state.method_26204()) && old.method_31709()) {
            method_8544(pos);
        }
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 existing = blockEntities.get(pos);
            if (existing != null && existing.method_11017().method_20526(state)) {
                existing.method_31664(state);
            } else {
                if (existing != null) {
                    method_8544(pos);
                }
                class_2586 created = provider.method_10123(pos, state);
                if (created != null) {
                    created.method_31662(this);
                    blockEntities.put(pos, created);
                }
            }
        }
        return true;
    }

    /** Puts a block entity at its position (host use / loading) and sets its world. */
    public void method_8438(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.method_11012();
        }
    }

    /** breakBlock(pos, drop) */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8651(pos, drop, null);
    }

    /**
     * breakBlock(pos, drop, breakingEntity): replaces the block with air and, when drop is set,
     * spawns the block's item as an item entity at the block centre.
     */
    public boolean method_8651(class_2338 pos, boolean drop, @Nullable class_1297 breakingEntity) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        if (drop && !field_9236) {
            // The block's own item is dropped here. Minecraft drops from the loot table and also
            // plays the break effect.
            class_1792 item = class_1792.method_7867(state.method_26204());
            if (item != null && item != class_1802.field_8162) {
                method_8649(new class_1542(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                        pos.method_10260() + 0.5, new class_1799(item)));
            }
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** spawnEntity: kept in the entity list */
    public boolean method_8649(class_1297 entity) {
        // Always accepted here. In Minecraft a spawn can be refused, and false is returned.
        entities.add(entity);
        return true;
    }

    /** markDirty(pos): recorded */
    public void method_8524(class_2338 pos) {
        markedDirty.add(pos);
    }

    /** updateListeners: nothing to sync in the stand-in */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /** updateComparators: no redstone in the stand-in */
    public void method_8455(class_2338 pos, class_2248 block) {
    }

    /** playSound(except, pos, sound, category, volume, pitch), at the block centre */
    public void method_8396(@Nullable class_1657 except, class_2338 pos, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                sound, category, volume, pitch);
    }

    /** playSound(except, x, y, z, sound, category, volume, pitch) */
    public void method_43128(@Nullable class_1657 except, double x, double y, double z, class_3414 sound,
            class_3419 category, float volume, float pitch) {
        sounds.add(new SoundCall(sound, category, x, y, z, volume, pitch, except));
    }

    /** addParticle(effect, x, y, z, velocityX, velocityY, velocityZ) */
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        // Recorded on both sides here. In Minecraft a server world does nothing for this call.
        particles.add(new ParticleCall(particle, x, y, z, 1, vx, vy, vz, 0, null));
    }
}
