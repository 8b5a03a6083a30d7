// Stand-in for the host (Fabric Event): a real listener list; invoker() calls every listener in order.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** invokerFactory turns the (live) listener list into one callback that calls them all. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        if (listener == null) {
            throw new NullPointerException("Tried to register a null listener!");
        }
        listeners.add(listener);
    }

    /** Fires the event: calls each registered listener in registration order. */
    public final T invoker() {
        return invoker;
    }

    public List<T> getListeners() {
        return listeners;
    }
}
