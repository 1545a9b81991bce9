// Stand-in for Minecraft's ThrownTrident: 8 damage, then it bounces off its target.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class ThrownTrident extends AbstractArrow {
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) { super(type, level); }

    public ThrownTrident(Level level, LivingEntity owner, ItemStack stack) { super(EntityType.TRIDENT, owner, level, stack); }

    @Override
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) { return dealtDamage ? null : super.findHitEntity(from, to); }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        DamageSource source = damageSources().trident(this, owner == null ? this : owner);
        dealtDamage = true;
        // Always 8 damage with no enchantment bonus, and nothing here brings the trident back as
        // loyalty does in Minecraft.
        result.getEntity().hurt(source, 8.0F);
        setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
    }
}
