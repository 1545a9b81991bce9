// Stand-in for Minecraft's ExplosionDamageCalculator (the stand-in's explosions only push).
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
