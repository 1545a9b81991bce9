// Stand-in for Minecraft's ParticleOptions (only what Combat Unleashed calls).
package net.minecraft.core.particles;

public interface ParticleOptions {}
