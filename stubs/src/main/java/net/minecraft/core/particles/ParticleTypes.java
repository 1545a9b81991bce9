// Stand-in for Minecraft's ParticleTypes (only what Combat Unleashed calls).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType SWEEP_ATTACK = type("sweep_attack"), CRIT = type("crit"), EXPLOSION = type("explosion"),
            EXPLOSION_EMITTER = type("explosion_emitter"), GUST_EMITTER_SMALL = type("gust_emitter_small"),
            GUST_EMITTER_LARGE = type("gust_emitter_large");

    private ParticleTypes() {}

    /**
     * Unregistered here; Minecraft registers each type in its particle type registry.
     */
    private static SimpleParticleType type(String name) { return new SimpleParticleType(ResourceLocation.withDefaultNamespace(name)); }
}
