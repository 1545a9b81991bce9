// Stand-in for NeoForge's event bus: typed listeners, in order, stopping at cancellation.
package net.neoforged.bus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> action) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.getName().equals("accept") && !m.isBridge() && m.getParameterCount() == 1) {
                listeners.add(new Listener(m.getParameterTypes()[0], cast(listener)));
                return;
            }
        }
        throw new IllegalArgumentException("Listener does not name its event type: " + listener);
    }

    @Override
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, cast(listener)));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : listeners) {
            if (!listener.type.isInstance(event)) continue;
            listener.action.accept(event);
            // Stops at the first cancellation and ignores priorities; NeoForge orders listeners by
            // priority and still calls those that receive canceled events.
            if (event instanceof ICancellableEvent c && c.isCanceled()) break;
        }
        return event;
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Object> cast(Consumer<?> listener) { return (Consumer<Object>) listener; }
}
