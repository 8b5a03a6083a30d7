// Stand-in for the host (Fabric Loader): called members only.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Holder.INSTANCE;
    }

    /** Host-only: where getConfigDir() points (default run/config). */
    static void setConfigDir(Path dir) {
        Holder.configDir = dir;
    }

    Path getConfigDir();

    final class Holder {
        private static volatile Path configDir = Paths.get("run/config");
        private static final FabricLoader INSTANCE = () -> {
            try {
                java.nio.file.Files.createDirectories(configDir);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return configDir;
        };

        private Holder() {
        }
    }
}
