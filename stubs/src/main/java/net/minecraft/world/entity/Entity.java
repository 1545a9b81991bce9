// Stand-in for Minecraft's Entity (only what Combat Unleashed and the stand-in host call): position, motion, collision with the level.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    public double xOld, yOld, zOld;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean hasImpulse, hurtMarked;
    public int tickCount;
    public float fallDistance;
    private boolean onGround, noGravity, removed, shiftKeyDown, invulnerable;
    private final CompoundTag persistentData = new CompoundTag();
    protected final RandomSource random = RandomSource.create();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double getEyeY() { return y + getEyeHeight(); }

    public float getEyeHeight() { return type.eyeHeight(); }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xOld = x;
        yOld = y;
        zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
        fallDistance = 0;
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public float getXRot() { return xRot; }

    /**
     * Clamps to -90..90 here; Minecraft's setXRot stores any finite angle and leaves clamping to
     * its callers.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }

    public float getViewYRot(float partialTick) { return Mth.lerp(partialTick, yRotO, yRot); }

    public float getViewXRot(float partialTick) { return Mth.lerp(partialTick, xRotO, xRot); }

    public float getBbWidth() { return type.width(); }

    public float getBbHeight() { return type.height(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }

    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xOld, x), Mth.lerp(partialTick, yOld, y) + getEyeHeight(), Mth.lerp(partialTick, zOld, z));
    }

    public Vec3 getLookAngle() { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getViewVector(float partialTick) {
        return Vec3.directionFromRotation(Mth.lerp(partialTick, xRotO, xRot), Mth.lerp(partialTick, yRotO, yRot));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public Vec3 getKnownMovement() { return deltaMovement; }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    public boolean onGround() { return onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /**
     * Reads the shift-key flag; in Minecraft crouching means the CROUCHING pose, which can differ
     * from the key.
     */
    public boolean isCrouching() { return shiftKeyDown; }

    public boolean isSpectator() { return false; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isAlive() { return !removed; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        if (removed) return;
        removed = true;
        level.removeEntity(this);
    }

    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }

    public boolean isPickable() { return false; }

    public RandomSource getRandom() { return random; }

    public CompoundTag getPersistentData() { return persistentData; }

    public DamageSources damageSources() { return level.damageSources(); }

    /**
     * Does nothing here; Minecraft's base Entity.hurt also returns false but first marks the
     * entity hurt unless it is invulnerable to the source.
     */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }

    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public boolean ignoreExplosion() { return false; }

    public void onExplosionHit(Entity source) {}

    public void tick() { baseTick(); }

    protected void baseTick() {
        xOld = x;
        yOld = y;
        zOld = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
    }

    /**
     * Only level collision is applied here; Minecraft's move also handles stepping up, block
     * friction and block effects.
     */
    public void move(Vec3 motion) {
        Vec3 allowed = level.collide(getBoundingBox(), motion);
        setPos(x + allowed.x, y + allowed.y, z + allowed.z);
        boolean blockedY = allowed.y != motion.y;
        onGround = blockedY && motion.y < 0;
        if (onGround) {
            if (fallDistance > 0) checkFallDamage(fallDistance);
            fallDistance = 0;
        } else if (allowed.y < 0) {
            fallDistance -= (float) allowed.y;
        }
        deltaMovement = new Vec3(allowed.x != motion.x ? 0 : deltaMovement.x, blockedY ? 0 : deltaMovement.y, allowed.z != motion.z ? 0 : deltaMovement.z);
    }

    protected void checkFallDamage(float distance) {}

    @Override
    public String toString() {
        return String.format("%s#%d(%.2f, %.2f, %.2f)", type, id, x, y, z);
    }
}
