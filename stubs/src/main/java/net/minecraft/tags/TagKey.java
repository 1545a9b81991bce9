// Stand-in for Minecraft's TagKey (only what Combat Unleashed calls).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /**
     * This builds a new key on each call, where Minecraft interns tag keys.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new TagKey<>(registry, location); }

    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
