// Stand-in for Minecraft's Enchantments; each key is registered with its enchantment (only what Combat Unleashed calls).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public final class Enchantments {
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty"), RIPTIDE = key("riptide"), CHANNELING = key("channeling"), IMPALING = key("impaling");

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(id.toString())).key();
    }
}
