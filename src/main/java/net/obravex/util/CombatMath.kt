package net.obravex.util

import kotlin.math.max

import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.phys.Vec3

object CombatMath {
    /**
     * Equals 180 / π.
     */
    private const val RADIANS_TO_DEGREES = 57.29577951308232

    /** Unit vector the entity is looking along. */
    fun lookDirection(entity: Entity): Vec3 = entity.lookAngle.normalize()

    fun isProjectile(entity: Entity): Boolean = entity is Projectile

    /** Sends an entity flying along a direction at the given speed (blocks per tick). */
    fun launch(entity: Entity, direction: Vec3, speed: Double) {
        entity.deltaMovement = direction.normalize().scale(speed)
        Vanilla.markMoved(entity)
    }

    /** Downward speed in blocks per tick. */
    fun fallingSpeed(entity: Entity): Double = max(0.0, -entity.knownMovement.y)

    /**
     * Redirects an entity along a new velocity and aligns its rotation with it.
     */
    fun redirect(entity: Entity, velocity: Vec3) {
        entity.deltaMovement = velocity
        // Yaw comes from atan2(x, z), so a velocity of (1, 0, 0) gives 90 degrees.
        entity.setYRot((Mth.atan2(velocity.x, velocity.z) * RADIANS_TO_DEGREES).toFloat())
        entity.setXRot((Mth.atan2(velocity.y, velocity.horizontalDistance()) * RADIANS_TO_DEGREES).toFloat())
        // Setting the previous rotation to the new one keeps the turn from being interpolated from
        // the old angle.
        entity.yRotO = entity.yRot
        entity.xRotO = entity.xRot
        Vanilla.markMoved(entity)
    }

    /** Per-tick speed from the entity's delta movement. */
    fun speed(entity: Entity): Double = entity.deltaMovement.length()

    /** Per-tick speed from the entity's known movement. */
    fun trueSpeed(entity: Entity): Double = entity.knownMovement.length()

    /** Squared distance from a point to a line segment. */
    fun distanceToSegmentSqr(point: Vec3, a: Vec3, b: Vec3): Double {
        val ab = b.subtract(a)
        val lengthSq = ab.lengthSqr()
        // A segment of near-zero length would divide by almost zero, so it is treated as the point
        // a.
        if (lengthSq < 1.0e-6) return point.distanceToSqr(a)
        // The fraction along ab is clamped to the segment. For a=(0,0,0), b=(10,0,0) and point
        // (15,1,0), t=1.5 becomes 1, giving 26.
        val t = (point.subtract(a).dot(ab) / lengthSq).coerceIn(0.0, 1.0)
        return point.distanceToSqr(a.add(ab.scale(t)))
    }
}
