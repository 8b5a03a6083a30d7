// Stand-in for Sponge Mixin (CallbackInfo): called members only.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo() {
        this("", true);
    }

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public String getId() {
        return name;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        if (!cancellable) {
            // Mixin throws CancellationException here; this stub throws IllegalStateException
            // instead.
            throw new IllegalStateException("Callback " + name + " is not cancellable");
        }
        cancelled = true;
    }
}
