// Stand-in for Minecraft's Holder (only what Combat Unleashed calls).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.*;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        public boolean is(TagKey<T> tag) { return false; }
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        public ResourceKey<T> key() { return key; }
        public T value() { return value; }
        public boolean is(TagKey<T> tag) { return tag.registry().location().equals(key.registry()) && TagLoader.contains(tag, key.location()); }
        public String getRegisteredName() { return key.location().toString(); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
