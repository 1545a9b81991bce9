package net.obravex.combat

import kotlin.math.sqrt
import net.obravex.util.Vanilla
import net.minecraft.tags.DamageTypeTags
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.ClipContext
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

/** Front-area targeting for parries: "in front of" is measured from the eye, optionally flattened to the horizontal plane. */
object Parry {

    private object Config {
        const val FLAT_EPSILON = 1.0E-4
    }

    /** The living entity dealing [source] directly, or `null` for projectile damage. */
    fun meleeAttacker(source: DamageSource): LivingEntity? {
        // Projectile damage gives null even when its direct entity is living.
        if (source.`is`(DamageTypeTags.IS_PROJECTILE)) return null
        return source.directEntity as? LivingEntity
    }

    /** Whether [targetCenter] lies up to [depth] ahead of [defender] along their look direction and within [radius] of it. [flatten] drops the vertical component, in which case a defender looking straight up/down counts everything as in front. [requireVisible] also asks for a clear sight line from the eye to [targetCenter]. */
    fun inFront(defender: Entity, targetCenter: Vec3, depth: Double, radius: Double, flatten: Boolean = false, requireVisible: Boolean = false): Boolean {
        var look = defender.lookAngle.normalize()
        var toTarget = targetCenter.subtract(defender.eyePosition)
        if (flatten) {
            // A vertical look cannot be flattened, so every target counts as in front, even one
            // behind.
            look = flattened(look) ?: return true
            // Only the vertical part is dropped; the horizontal distance is kept unnormalized.
            toTarget = toTarget.multiply(1.0, 0.0, 1.0)
        }
        val forward = toTarget.dot(look)
        // forward is the distance along the look; behind the eye or past depth fails.
        if (forward < 0 || forward > depth) return false
        // Squared distance from the look ray. Forward 4 and lateral 2 gives 4, within 9 for radius
        // 3.
        val lateralSq = toTarget.subtract(look.scale(forward)).lengthSqr()
        // The block ray runs last and only when requested.
        return lateralSq <= radius * radius && (!requireVisible || visible(defender, targetCenter))
    }

    /** True when no block collision shape lies on the ray from [defender]'s eye to [point]. */
    private fun visible(defender: Entity, point: Vec3): Boolean {
        // Fluids do not block the sight line.
        val clip = ClipContext(defender.eyePosition, point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, defender)
        return defender.level().clip(clip).type == HitResult.Type.MISS
    }

    /** Entities passing [filter] that are in front of [defender], nearest first. The search is bounded by a box around the eye. */
    fun targetsInFront(
        defender: Entity,
        depth: Double,
        radius: Double,
        filter: (Entity) -> Boolean,
    ): List<Entity> {
        val eye = defender.eyePosition
        // With depth 5.5 and radius 3, reach is √39.25 ≈ 6.27, so the box holds the whole front
        // region.
        val reach = sqrt(depth * depth + radius * radius)
        val box = AABB(eye, eye).inflate(reach)
        return defender.level()
            .getEntities(defender, box) { it != defender && filter(it) }
            .filter { inFront(defender, it.boundingBox.center, depth, radius) }
            .sortedBy { it.position().distanceToSqr(eye) }
    }

    /** Whether the horizontal direction from [source] to [targetCenter] is within [minDot] (cosine of the allowed angle) of the direction [source] is facing. A vertical look or a target directly overhead always counts as facing. */
    fun faces(source: Entity, targetCenter: Vec3, minDot: Double): Boolean {
        val look = flattened(source.lookAngle) ?: return true
        val toTarget = flattened(targetCenter.subtract(source.eyePosition)) ?: return true
        // A minDot of 0.5 allows up to 60° either side.
        return look.dot(toTarget) >= minDot
    }

    /** Knock [target] back horizontally directly away from [defender]. */
    fun repel(defender: Entity, target: LivingEntity, strength: Double) {
        // knockback pushes against the given vector, so the target moves away from defender.
        target.knockback(strength, defender.x - target.x, defender.z - target.z)
        Vanilla.markMoved(target)
    }

    /** Knock back every living entity in front of [defender], except [except]. */
    fun repelFront(defender: Entity, depth: Double, radius: Double, strength: Double, except: Entity?) {
        // A null except excludes nobody.
        for (target in targetsInFront(defender, depth, radius) { it is LivingEntity && it !== except }) {
            repel(defender, target as LivingEntity, strength)
        }
    }

    /** Project a vector onto the horizontal plane and normalize it, or `null` when it points straight up/down. */
    private fun flattened(vector: Vec3): Vec3? {
        val flat = vector.multiply(1.0, 0.0, 1.0)
        // The threshold is on squared length, so a horizontal length under 0.01 gives null.
        return if (flat.lengthSqr() < Config.FLAT_EPSILON) null else flat.normalize()
    }
}
