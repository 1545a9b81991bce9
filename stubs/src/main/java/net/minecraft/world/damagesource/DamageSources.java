// Stand-in for Minecraft's DamageSources (only the sources Combat Unleashed and the stand-in host use).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player); }

    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob); }

    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }

    public DamageSource trident(Entity trident, Entity owner) { return new DamageSource(DamageTypes.TRIDENT, trident, owner); }

    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource(DamageTypes.THROWN, projectile, owner); }

    public DamageSource windCharge(Entity charge, Entity owner) { return new DamageSource(DamageTypes.WIND_CHARGE, charge, owner); }

    /**
     * Each call builds a new source, while Minecraft hands out one shared fall source.
     */
    public DamageSource fall() { return new DamageSource(DamageTypes.FALL, null, null); }
}
