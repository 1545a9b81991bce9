// Stand-in for Minecraft's DamageType: just its message id.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}
