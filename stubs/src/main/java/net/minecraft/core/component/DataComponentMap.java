// Stand-in for Minecraft's DataComponentMap: an immutable component type -> value map.
package net.minecraft.core.component;

import java.util.*;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    public DataComponentMap(Map<DataComponentType<?>, Object> values) { this.values = Map.copyOf(new LinkedHashMap<>(values)); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { T v = get(type); return v != null ? v : fallback; }

    @Override public String toString() { return values.toString(); }
}
