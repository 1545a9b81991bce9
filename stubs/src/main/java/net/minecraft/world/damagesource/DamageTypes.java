// Stand-in for Minecraft's DamageTypes; each key is registered with its damage type (only what Combat Unleashed calls).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic"), FALL = key("fall"), EXPLOSION = key("explosion"),
            PLAYER_ATTACK = key("player_attack"), MOB_ATTACK = key("mob_attack"), ARROW = key("arrow"), TRIDENT = key("trident"),
            MOB_PROJECTILE = key("mob_projectile"), UNATTRIBUTED_FIREBALL = key("unattributed_fireball"), FIREBALL = key("fireball"),
            WITHER_SKULL = key("wither_skull"), THROWN = key("thrown"), WIND_CHARGE = key("wind_charge");

    private DamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        // Registers a type here; Minecraft's DamageTypes are bare keys whose types load from data.
        return Registry.registerForHolder(BuiltInRegistries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name), new DamageType(name)).key();
    }
}
