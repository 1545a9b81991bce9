// Stand-in for NeoForge's DeferredHolder: looks its id up in the registry on use.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;
import net.minecraft.tags.*;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    @SuppressWarnings("unchecked")
    @Override public T value() {
        // Looks the value up in the registry on every call, rather than binding it once as
        // NeoForge does.
        Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.registry());
        T value = registry == null ? null : (T) registry.get(key.location());
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }

    @Override public T get() { return value(); }
    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }
    @Override public boolean is(TagKey<R> tag) { return tag.registry().location().equals(key.registry()) && TagLoader.contains(tag, key.location()); }
    @Override public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key.equals(key); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
