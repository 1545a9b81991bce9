// Stand-in for Minecraft's Projectile: owner, shooting, flight, hits through ProjectileImpactEvent and onHit.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private Entity owner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }

    public void setOwner(Entity owner) { this.owner = owner; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0075 * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).normalize()
            .add(random.nextGaussian() * spread, random.nextGaussian() * spread, random.nextGaussian() * spread).scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) (Mth.atan2(motion.x, motion.z) * (180.0 / Math.PI)));
        setXRot((float) (Mth.atan2(motion.y, motion.horizontalDistance()) * (180.0 / Math.PI)));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float rad = (float) (Math.PI / 180.0);
        double x = -Mth.sin(yRot * rad) * Mth.cos(xRot * rad);
        double y = -Mth.sin((xRot + roll) * rad);
        double z = Mth.cos(yRot * rad) * Mth.cos(xRot * rad);
        shoot(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.getKnownMovement();
        setDeltaMovement(getDeltaMovement().add(shooterMotion.x, shooter.onGround() ? 0.0 : shooterMotion.y, shooterMotion.z));
    }

    protected double getDefaultGravity() { return 0.03; }

    protected float getInertia() { return 0.99F; }

    @Override
    public void tick() {
        baseTick();
        Vec3 motion = getDeltaMovement();
        if (!leftOwner) leftOwner = owner == null || !owner.getBoundingBox().intersects(getBoundingBox().expandTowards(motion).inflate(1.0));
        Vec3 from = position(), to = from.add(motion);
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) to = hit.getLocation();
        EntityHitResult entityHit = findHitEntity(from, to);
        if (entityHit != null) hit = entityHit;
        if (hit.getType() != HitResult.Type.MISS && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
            // Calls onHit directly, with no deflection step, which Minecraft's Projectile runs
            // before onHit.
            onHit(hit);
            hasImpulse = true;
        }
        if (isRemoved() || !flying()) return;
        motion = getDeltaMovement();
        setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
        // Uses the same inertia in water as in air; Minecraft's throwables and arrows slow down
        // more in water.
        setDeltaMovement(motion.scale(getInertia()).add(0.0, isNoGravity() ? 0.0 : -getDefaultGravity(), 0.0));
    }

    protected boolean flying() { return true; }

    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        AABB area = getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0);
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level().getEntities(this, area, this::canHitEntity)) {
            var point = entity.getBoundingBox().inflate(0.3).clip(from, to);
            if (point.isEmpty()) continue;
            double distance = from.distanceToSqr(point.get());
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new EntityHitResult(entity, point.get());
            }
        }
        return best;
    }

    protected boolean canHitEntity(Entity target) {
        return target.canBeHitByProjectile() && (target != owner || leftOwner);
    }

    protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (result instanceof BlockHitResult blockHit) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult result) {}

    protected void onHitBlock(BlockHitResult result) {}
}
