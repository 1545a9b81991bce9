// Stand-in for Minecraft's AbstractWindCharge: flies straight and bursts into a wind explosion on impact.
package net.minecraft.world.entity.projectile.windcharge;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class AbstractWindCharge extends Projectile {
    protected AbstractWindCharge(EntityType<? extends AbstractWindCharge> type, Level level) { super(type, level); }

    @Override
    protected double getDefaultGravity() { return 0.0; }

    @Override
    protected float getInertia() { return 1.0F; }

    @Override
    public boolean isPickable() { return true; }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        result.getEntity().hurt(damageSources().windCharge(this, getOwner()), 1.0F);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (level().isClientSide) return;
        Vec3 at = result.getLocation();
        // Every subclass bursts with a radius of 1.2 here; in Minecraft the breeze's wind charge
        // has a larger burst.
        level().explode(this, null, null, at.x, at.y, at.z, 1.2F, false, Level.ExplosionInteraction.TRIGGER, true,
            ParticleTypes.EXPLOSION, ParticleTypes.EXPLOSION_EMITTER, SoundEvents.WIND_CHARGE_BURST);
        discard();
    }
}
