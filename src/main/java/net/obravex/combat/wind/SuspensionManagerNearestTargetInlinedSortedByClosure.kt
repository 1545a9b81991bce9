package net.obravex.combat.wind

import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.Vec3

/**
 * Nearest-first comparator for sorting [LivingEntity] candidates by AABB-center distance
 * to [pos].
 */
class SuspensionManagerNearestTargetInlinedSortedByClosure<T>(private val pos: Vec3) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val centerA = (a as LivingEntity).boundingBox.center
        val centerB = (b as LivingEntity).boundingBox.center
        return centerA.distanceToSqr(pos).compareTo(centerB.distanceToSqr(pos))
    }
}
