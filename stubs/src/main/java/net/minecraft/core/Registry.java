// Stand-in for Minecraft's Registry: one plain id <-> value registry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

/**
 * A concrete class in this stub, whereas Minecraft's Registry is an interface with several
 * implementations.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) { registry.add(id, value); return value; }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return registry.add(id, value); }

    /**
     * Nothing here stops adds after startup; Minecraft's built-in registries throw once frozen.
     */
    private synchronized Holder.Reference<T> add(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + this);
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.putIfAbsent(value, ref);
        return ref;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public T get(ResourceLocation id) { Holder.Reference<T> r = byId.get(id); return r == null ? null : r.value(); }
    public ResourceLocation getKey(T value) { Holder.Reference<T> r = byValue.get(value); return r == null ? null : r.key().location(); }
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) { return getHolder(key.location()).orElseThrow(() -> new IllegalStateException("Missing " + key)); }
    public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> r = byValue.get(value); return r != null ? r : Holder.direct(value); }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::value).iterator(); }
    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
