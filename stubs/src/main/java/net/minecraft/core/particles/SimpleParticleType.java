// Stand-in for Minecraft's SimpleParticleType: a particle with no options, named by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;

    public SimpleParticleType(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    @Override public String toString() { return id.toString(); }
}
