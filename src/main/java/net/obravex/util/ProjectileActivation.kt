package net.obravex.util

import java.lang.reflect.Method

import net.obravex.CombatUnleashed
import net.minecraft.core.Direction
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

object ProjectileActivation {
    /** Projectile.onHit is protected, so reflection is required. */
    private val onHit: Method? = runCatching {
        Projectile::class.java.getDeclaredMethod("onHit", HitResult::class.java).apply {
            isAccessible = true
        }
    }.getOrNull()

    /** Makes a projectile trigger its onHit mechanics where it already is. */
    fun activateInPlace(projectile: Projectile) {
        val pos = projectile.position()
        // This is a synthetic block hit at the projectile's own position, with a fixed face and
        // inside set to false.
        activate(projectile, BlockHitResult(pos, Direction.DOWN, projectile.blockPosition(), false))
    }

    /** Makes a projectile trigger its onHit mechanics as if it struck [target]. */
    fun activateOn(projectile: Projectile, target: Entity) {
        activate(projectile, EntityHitResult(target))
    }

    private fun activate(projectile: Projectile, result: HitResult) {
        val method = onHit ?: return
        // Exceptions thrown by onHit are logged and not rethrown to the caller.
        runCatching { method.invoke(projectile, result) }.onFailure {
            CombatUnleashed.LOGGER.warn("Failed to activate projectile", it)
        }
    }
}
