// Stand-in for Minecraft's AbstractArrow: speed-scaled damage, sticking in blocks, the item it is picked up as.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    protected boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup) {
        this(type, level);
        pickupItemStack = pickup.copy();
        setOwner(owner);
        moveTo(owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), owner.getYRot(), owner.getXRot());
    }

    public double getBaseDamage() { return baseDamage; }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }

    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }

    @Override
    protected double getDefaultGravity() { return 0.05; }

    @Override
    protected boolean flying() { return !inGround; }

    @Override
    public void tick() {
        // Stuck arrows only run baseTick: unlike Minecraft's, they never despawn and are never
        // picked up.
        if (inGround) baseTick(); else super.tick();
    }

    protected DamageSource hitSource() {
        Entity owner = getOwner();
        return damageSources().arrow(this, owner == null ? this : owner);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // No critical bonus is added, unlike Minecraft's critical arrows.
        int damage = Mth.ceil(Mth.clamp(getDeltaMovement().length() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (result.getEntity().hurt(hitSource(), damage)) discard();
        else setDeltaMovement(getDeltaMovement().scale(-0.1));
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        Vec3 back = getDeltaMovement().normalize().scale(0.05);
        setPos(result.getLocation().x - back.x, result.getLocation().y - back.y, result.getLocation().z - back.z);
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
    }
}
