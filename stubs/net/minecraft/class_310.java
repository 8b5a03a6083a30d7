// Stand-in for the host (Minecraft client GUI): called members only.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_1657 field_1724;
    public class_1937 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    /** The client's connection handler (player list); set by the host or created on first use. */
    public class_634 networkHandler;
    private final java.util.Queue<Runnable> tasks = new java.util.ArrayDeque<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            // Fixed 427 by 240 here; Minecraft passes the window's scaled width and height.
            screen.method_25423(this, 427, 240);
        }
    }

    /** Queued for the client thread, as packet handlers run off it; the host runs them each frame. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host-only: one frame's worth of queued tasks. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public class_634 method_1562() {
        if (networkHandler == null) {
            networkHandler = new class_634();
        }
        return networkHandler;
    }

    /** No integrated server: the mod then uses the dedicated server it remembers. */
    public boolean method_1496() {
        return false;
    }

    public MinecraftServer method_1576() {
        return null;
    }
}
