// Stand-in for the host (Minecraft persistent state manager): called members only.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

/** PersistentStateManager: loaded states by id, read from and saved to <directory>/<id>.dat. */
public class class_26 {
    private final File directory;
    private final Map<String, class_18> loadedStates = new LinkedHashMap<>();

    public class_26(File directory) {
        this.directory = directory;
    }

    private File getFile(String id) {
        return new File(directory, id + ".dat");
    }

    /** getOrCreate(readFunction, supplier, id) */
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        T state = method_20786(readFunction, id);
        if (state != null) {
            return state;
        }
        T created = supplier.get();
        method_123(id, created);
        return created;
    }

    /** get(readFunction, id): the loaded state, else the one read from disk, else null */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_20786(Function<class_2487, T> readFunction, String id) {
        class_18 loaded = loadedStates.get(id);
        if (loaded == null && !loadedStates.containsKey(id)) {
            loaded = readFromFile(readFunction, id);
            loadedStates.put(id, loaded);
        }
        return (T) loaded;
    }

    @Nullable
    private <T extends class_18> T readFromFile(Function<class_2487, T> readFunction, String id) {
        File file = getFile(id);
        if (!file.exists()) {
            return null;
        }
        try {
            class_2487 root = class_2507.method_10633(file);
            // No data-version upgrade runs on the read compound here, unlike Minecraft.
            return root == null ? null : readFunction.apply(root.method_10562("data"));
        } catch (IOException e) {
            // Minecraft logs the failure and returns null; this stub throws.
            throw new UncheckedIOException("Error loading saved data: " + id, e);
        }
    }

    /** set(id, state) */
    public void method_123(String id, class_18 state) {
        loadedStates.put(id, state);
    }

    /** save: every loaded, dirty state to its file */
    public void method_125() {
        loadedStates.forEach((id, state) -> {
            if (state != null) {
                state.method_17919(getFile(id));
            }
        });
    }
}
