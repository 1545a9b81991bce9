/*
 * Holds projectiles in mid-air and reacts when something reaches them. suspend turns off a
 * projectile's gravity and registers it. Each tick call first counts down arrow glides. It then
 * ages every held projectile, pins it in place once its travel time ends, and checks in turn for a
 * passing arrow, another projectile, a touching living entity, or timeout. An arrow that strikes a
 * held projectile ricochets toward the next held one or a visible target, while other contacts
 * release it or set it off. onProjectileImpact works on the same active list and ricochet set as
 * tick, so one arrow is not handled twice.
 */
package net.obravex.combat.wind

import net.obravex.fx.FxId
import net.obravex.fx.PhotonFx
import net.obravex.sound.ModSounds
import net.obravex.util.CombatMath
import net.obravex.util.ProjectileActivation
import net.obravex.util.Vanilla
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.AbstractArrow
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.entity.projectile.windcharge.AbstractWindCharge
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.Level
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent

object SuspensionManager {

    /**
     * Durations are in ticks: a projectile travels freely for 7 ticks, then stays frozen for 400
     * more (20 seconds at 20 ticks per second).
     */
    private object Config {
        const val TRAVEL_TICKS = 7
        const val FROZEN_TICKS = 20 * 20

        const val ENTITY_TRIGGER_RADIUS = 0.375
        const val ARROW_TRIGGER_RADIUS = 0.5
        const val PROJECTILE_TRIGGER_RADIUS = 1.0

        const val RICOCHET_SPEED = 2.0
        const val RICOCHET_VOLUME = 1.0f
        const val RICOCHET_PITCH = 1.0f

        /**
         * Half-width of the box searched for arrows around a frozen projectile. It is wider than
         * ARROW_TRIGGER_RADIUS because the hit test uses the arrow's whole path this tick, not
         * just its current position.
         */
        const val ARROW_SWEEP_INFLATE = 3.0
        const val ARROW_MIN_MOVE_SQR = 1e-4

        const val REDIRECT_RANGE = 24.0
        const val REDIRECT_GLIDE_TICKS = 40
        const val MIN_AIM_LENGTH_SQR = 1e-4
        /**
         * While frozen, the position is pushed to clients only every 20 ticks, not on every hold.
         */
        const val FREEZE_RESYNC_TICKS = 20

        const val WIND_BURST_RADIUS = 0.6f
        const val WIND_LOOP_TICKS = 35
        const val WIND_LOOP_VOLUME = 0.3f
        const val WIND_LOOP_PITCH = 1.0f
    }

    /**
     * age counts tick calls since suspend, and frozen turns true once it reaches TRAVEL_TICKS.
     */
    private class Suspended(val projectile: Projectile) {
        var age = 0
        var frozen = false
    }

    private val active = mutableListOf<Suspended>()
    /**
     * Maps each redirected arrow to the glide ticks left before its gravity returns.
     */
    private val gliding = mutableMapOf<AbstractArrow, Int>()
    /**
     * Arrow ids already handled this tick, cleared at the end of each tick call.
     */
    private val ricochetedThisTick = mutableSetOf<Int>()

    fun suspend(projectile: Projectile) {
        projectile.isNoGravity = true
        active.add(Suspended(projectile))
    }

    /**
     * Impacts on a held (no-gravity) wind charge are cancelled. On the server, an arrow
     * striking a suspended charge ricochets off it; any other projectile sets the charge off
     * against itself.
     */
    fun onProjectileImpact(event: ProjectileImpactEvent) {
        // Only entity hits on a wind charge that currently has no gravity are intercepted, and any
        // other impact passes through untouched.
        val hit = event.rayTraceResult as? EntityHitResult ?: return
        val target = hit.entity as? AbstractWindCharge ?: return
        if (!target.isNoGravity) return

        // Cancelled on both sides so neither treats the charge as hit, while the follow-up runs on
        // the server only.
        event.isCanceled = true
        if (target.level().isClientSide) return

        // A gravity-free charge missing from active still has its impact cancelled, but nothing
        // else happens.
        val suspended = active.firstOrNull { it.projectile === target } ?: return
        val striker = event.projectile
        if (striker is AbstractArrow) {
            // Recording the id keeps findStrikingArrow from catching the same arrow again during
            // this tick.
            ricochetedThisTick.add(striker.id)
            ricochet(striker, suspended)
        } else {
            activate(suspended, striker)
        }
    }

    fun tick() {
        tickGliding()

        // Iterates over a copy because activate and releaseAndFall remove entries from active
        // mid-loop.
        for (suspended in active.toList()) {
            if (!suspended.projectile.isAlive) {
                active.remove(suspended)
                continue
            }

            suspended.age++
            if (!suspended.frozen && suspended.age >= Config.TRAVEL_TICKS) {
                suspended.frozen = true
                PhotonFx.attach(suspended.projectile, FxId.FLOAT)
            }

            if (suspended.frozen) {
                val frozenFor = suspended.age - Config.TRAVEL_TICKS
                hold(suspended.projectile, frozenFor % Config.FREEZE_RESYNC_TICKS == 0)

                if (frozenFor % Config.WIND_LOOP_TICKS == 0) windLoop(suspended.projectile)

                // Only one outcome is applied per tick, in priority order: arrow, then other
                // projectile, then touching entity, then timeout.
                val arrow = findStrikingArrow(suspended.projectile)
                if (arrow != null) {
                    ricochetedThisTick.add(arrow.id)
                    ricochet(arrow, suspended)
                    continue
                }

                val struck = findStrikingProjectile(suspended.projectile)
                if (struck != null) {
                    releaseAndFall(suspended)
                    continue
                }

                val toucher = findTouchingEntity(suspended.projectile)
                if (toucher != null) {
                    activate(suspended, toucher)
                    continue
                }

                // Timeout comes at age 407, which is TRAVEL_TICKS plus FROZEN_TICKS.
                if (suspended.age >= Config.TRAVEL_TICKS + Config.FROZEN_TICKS) {
                    releaseAndFall(suspended)
                }
            }
        }
        ricochetedThisTick.clear()
    }

    /**
     * Removing the entry first keeps this projectile out of any later search. Wind charges only
     * lose their float effect here, while other projectiles also get the small wind burst.
     */
    private fun activate(suspended: Suspended, target: Entity?) {
        active.remove(suspended)
        if (suspended.projectile is AbstractWindCharge)
            PhotonFx.detach(suspended.projectile, FxId.FLOAT)
        else windBurst(suspended.projectile)
        if (target != null) ProjectileActivation.activateOn(suspended.projectile, target)
        else ProjectileActivation.activateInPlace(suspended.projectile)
    }

    /**
     * Runs only on a server level. It makes a 0.6-radius explosion with no fire, using TRIGGER
     * interaction and wind-charge effects.
     */
    private fun windBurst(projectile: Projectile) {
        val serverLevel = projectile.level() as? ServerLevel ?: return
        PhotonFx.burst(serverLevel, projectile.position(), FxId.FLOAT_HIT)
        PhotonFx.detach(projectile, FxId.FLOAT)
        serverLevel.explode(
            null, null, null,
            projectile.x, projectile.y, projectile.z,
            Config.WIND_BURST_RADIUS, false,
            Level.ExplosionInteraction.TRIGGER, false,
            ParticleTypes.EXPLOSION, ParticleTypes.EXPLOSION_EMITTER,
            SoundEvents.WIND_CHARGE_BURST
        )
    }

    private fun windLoop(projectile: Projectile) {
        val serverLevel = projectile.level() as? ServerLevel ?: return
        serverLevel.playSound(
            null, projectile.x, projectile.y, projectile.z,
            SoundEvents.BREEZE_IDLE_AIR, SoundSource.PLAYERS,
            Config.WIND_LOOP_VOLUME, Config.WIND_LOOP_PITCH
        )
    }

    /**
     * Velocity is zeroed on every call so the projectile cannot drift. The sync flag limits how
     * often markMoved runs.
     */
    private fun hold(projectile: Projectile, sync: Boolean) {
        projectile.isNoGravity = true
        projectile.deltaMovement = Vec3.ZERO
        if (sync) Vanilla.markMoved(projectile)
    }

    /**
     * Bounce an arrow that just hit [struck]: release the struck one, play the ricochet,
     * and glide the arrow toward the next suspended projectile, else a target's centre,
     * else let gravity resume the fall.
     */
    private fun ricochet(arrow: AbstractArrow, struck: Suspended) {
        // The struck entry leaves active here, so the search for the next target cannot pick it.
        releaseAndFall(struck)

        arrow.level().playSound(
            null, arrow.x, arrow.y, arrow.z,
            ModSounds.RICOCHET.get(), SoundSource.PLAYERS,
            Config.RICOCHET_VOLUME, Config.RICOCHET_PITCH
        )

        // Chaining to another held projectile takes precedence over aiming at a living target.
        val next = nearestSuspended(arrow, struck)
        if (next != null) {
            aimAt(arrow, next.projectile.position())
            return
        }

        val target = nearestTarget(arrow)
        if (target != null) {
            aimAt(arrow, target.boundingBox.center)
        } else {
            restoreGravity(arrow)
        }
    }

    /**
     * Point [arrow] at [aim] along a steady, gravity-free glide for a limited number of
     * ticks. If the aim point is on top of the arrow, gravity is restored instead.
     */
    private fun aimAt(arrow: AbstractArrow, aim: Vec3) {
        // Worked example: with the aim point 3 blocks due east, the arrow is redirected with
        // velocity (2, 0, 0).
        val direction = aim.subtract(arrow.position())
        // An aim point within 0.01 blocks gives no usable direction, so the arrow just falls.
        if (direction.lengthSqr() <= Config.MIN_AIM_LENGTH_SQR) {
            restoreGravity(arrow)
            return
        }
        CombatMath.redirect(arrow, direction.normalize().scale(Config.RICOCHET_SPEED))
        arrow.isNoGravity = true
        // This overwrites any earlier count, so each link in a chain gets a fresh 40 ticks.
        gliding[arrow] = Config.REDIRECT_GLIDE_TICKS
    }

    private fun restoreGravity(arrow: AbstractArrow) {
        gliding.remove(arrow)
        arrow.isNoGravity = false
        Vanilla.markMoved(arrow)
    }

    /**
     * With a count of 40, forty calls bring it down to 0, and gravity returns on the call after
     * that.
     */
    private fun tickGliding() {
        val iter = gliding.entries.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            val (arrow, ticks) = entry
            when {
                // A dead arrow is dropped from the map without changing its gravity.
                !arrow.isAlive -> iter.remove()
                ticks <= 0 -> {
                    arrow.isNoGravity = false
                    Vanilla.markMoved(arrow)
                    iter.remove()
                }

                else -> entry.setValue(ticks - 1)
            }
        }
    }

    /**
     * Nearest other live suspended projectile in the arrow's level, within the redirect range.
     */
    private fun nearestSuspended(arrow: AbstractArrow, exclude: Suspended): Suspended? {
        // Candidates must be alive, in the arrow's level and within 24 blocks (576 squared).
        val origin = arrow.position()
        val maxDistSqr = Config.REDIRECT_RANGE * Config.REDIRECT_RANGE
        return active.asSequence()
            .filter { it !== exclude && it.projectile.isAlive && it.projectile.level() === arrow.level() }
            .filter { it.projectile.position().distanceToSqr(origin) <= maxDistSqr }
            .minByOrNull { it.projectile.position().distanceToSqr(origin) }
    }

    /**
     * Nearest living entity the arrow can hit along a clear sight line, for when no
     * suspended projectiles remain. Skips its shooter, entities projectiles can't hit,
     * invulnerable ones, and players the shooter may not harm.
     */
    private fun nearestTarget(arrow: AbstractArrow): LivingEntity? {
        // The box is a 48-block cube, which the squared-distance filter trims to a 24-block
        // sphere. Candidates are sorted nearest first, and sight lines are traced only until one
        // is clear.
        val origin = arrow.position()
        val owner = arrow.owner
        val area = AABB(origin, origin).inflate(Config.REDIRECT_RANGE)
        val maxDistSqr = Config.REDIRECT_RANGE * Config.REDIRECT_RANGE
        return arrow.level().getEntities(arrow, area) { it is LivingEntity }
            .asSequence()
            .filterIsInstance<LivingEntity>()
            .filter { canTarget(it, owner) && it.boundingBox.center.distanceToSqr(origin) <= maxDistSqr }
            .sortedBy { it.boundingBox.center.distanceToSqr(origin) }
            .firstOrNull { hasLineOfSight(arrow, it) }
    }

    private fun canTarget(candidate: LivingEntity, owner: Entity?): Boolean {
        // The shooter is never picked, nor is anything that reports it cannot be hit by
        // projectiles.
        if (candidate === owner || !candidate.canBeHitByProjectile()) return false
        if (candidate.isInvulnerable) return false
        if (candidate is Player && candidate.abilities.invulnerable) return false

        // Player targets of a player shooter are skipped when canHarmPlayer returns false for that
        // pair.
        if (candidate is Player && owner is Player && !owner.canHarmPlayer(candidate)) return false
        return true
    }

    /**
     * True when no block collision shape lies on the ray from the arrow to the target's centre.
     */
    private fun hasLineOfSight(arrow: AbstractArrow, target: LivingEntity): Boolean {
        // Only block collision shapes block the ray, and fluids are ignored.
        val clip = ClipContext(
            arrow.position(), target.boundingBox.center,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            arrow
        )
        return arrow.level().clip(clip).type == HitResult.Type.MISS
    }

    /**
     * Returns the living entity, hittable by projectiles, whose box centre is closest among those
     * close enough to touch.
     */
    private fun findTouchingEntity(p: Projectile): LivingEntity? =
        nearestEntity(p, Config.ENTITY_TRIGGER_RADIUS, LivingEntity::class.java) {
            it.canBeHitByProjectile()
        }

    /**
     * Arrows are left to the path sweep in findStrikingArrow, and the held projectile and its
     * owner are excluded.
     */
    private fun findStrikingProjectile(p: Projectile): Projectile? {
        val owner = p.owner
        return nearestEntity(p, Config.PROJECTILE_TRIGGER_RADIUS, Projectile::class.java) {
            it !== p && it !is AbstractArrow && it !== owner
        }
    }

    /**
     * The test uses the arrow's path from its previous position to its current one. An arrow that
     * passes straight through the projectile's centre gives distance 0, under 0.25, so it triggers
     * even if both endpoints lie farther than 0.5 away.
     */
    private fun findStrikingArrow(p: Projectile): AbstractArrow? {
        val origin = p.position()
        val area = AABB(origin, origin).inflate(Config.ARROW_SWEEP_INFLATE)
        val radiusSqr = Config.ARROW_TRIGGER_RADIUS * Config.ARROW_TRIGGER_RADIUS
        return p.level().getEntities(p, area) { it is AbstractArrow }
            .asSequence()
            .filterIsInstance<AbstractArrow>()
            .filter { it.id !in ricochetedThisTick }
            .firstOrNull { arrow ->
                val previous = Vec3(arrow.xOld, arrow.yOld, arrow.zOld)
                // An arrow that moved less than 0.01 blocks since last tick, such as a stuck one,
                // never triggers.
                if (arrow.position().distanceToSqr(previous) <= Config.ARROW_MIN_MOVE_SQR) return@firstOrNull false
                CombatMath.distanceToSegmentSqr(origin, arrow.position(), previous) <= radiusSqr
            }
    }

    /**
     * A candidate qualifies when its box, grown by radius on every side, contains the origin. The
     * nearest is then chosen by box centre.
     */
    private fun <T : Entity> nearestEntity(
        from: Projectile, radius: Double, type: Class<T>, extra: (T) -> Boolean
    ): T? {
        val origin = from.position()
        val area = AABB(origin, origin).inflate(radius)
        return from.level().getEntities(from, area) { type.isInstance(it) }
            .asSequence()
            .filter { type.isInstance(it) }
            .map(type::cast)
            .filter { extra(it) && it.boundingBox.inflate(radius).contains(origin) }
            .minByOrNull { it.boundingBox.center.distanceToSqr(origin) }
    }

    private fun releaseAndFall(suspended: Suspended) {
        // Wind charges don't fall; they go off where they hang
        if (suspended.projectile is AbstractWindCharge) {
            activate(suspended, null)
            return
        }
        // Unlike wind charges, other projectiles burst and then resume falling, starting at 0.05
        // blocks per tick downward, with the change synced to clients.
        active.remove(suspended)
        windBurst(suspended.projectile)
        suspended.projectile.isNoGravity = false
        suspended.projectile.deltaMovement = Vec3(0.0, -0.05, 0.0)
        Vanilla.markMoved(suspended.projectile)
    }
}
