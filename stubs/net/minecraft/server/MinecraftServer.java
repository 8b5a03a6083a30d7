// Stand-in for the host (Minecraft server): called members only. One thread, one overworld.
package net.minecraft.server;

import net.minecraft.*;

import java.io.File;
import java.nio.file.Path;

public class MinecraftServer {
    private static MinecraftServer current;

    private final Path runDir;
    private final class_3312 userCache = new class_3312();
    private final class_3324 playerManager;
    private final class_3218 overworld;

    /** Creates the server (and loads its overworld) and makes it the current server. */
    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
        this.playerManager = new class_3324(this);
        current = this;
        this.overworld = new class_3218(this);
        overworld.load();
    }

    public static void setCurrent(MinecraftServer server) {
        current = server;
    }

    /** The server the host is running (null when none). */
    public static MinecraftServer getCurrent() {
        return current;
    }

    public Path getRunDir() {
        return runDir;
    }

    /** World save folder: runDir/world. */
    public Path getWorldDir() {
        return runDir.resolve("world");
    }

    /** getRunDirectory */
    public File method_3831() {
        return runDir.toFile();
    }

    /** getSavePath: the folder under the world save */
    public Path method_27050(class_5218 path) {
        return getWorldDir().resolve(path.relativePath);
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getUserCache */
    public class_3312 method_3793() {
        return userCache;
    }

    /** getSaveProperties: the level is called "world" */
    public class_5219 method_27728() {
        return () -> "world";
    }

    /** Runs the task at once (single thread). */
    public void execute(Runnable task) {
        // Minecraft queues the task when it is called from outside the server thread.
        task.run();
    }
}
