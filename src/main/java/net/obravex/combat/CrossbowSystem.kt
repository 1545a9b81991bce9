/*
 * Makes arrows fired by a living shooter who holds a crossbow hit harder and push the shooter
 * back. When such an arrow spawns on the server, it is tagged in boosted, its base damage is
 * scaled and recoil is applied. When a tagged arrow deals damage, the tag is consumed and a
 * stronger knockback is queued with KnockbackScheduler for the entity that was hit.
 */
package net.obravex.combat

import java.util.HashMap
import java.util.UUID
import net.obravex.util.TrackedEntities
import net.obravex.util.Vanilla
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.projectile.AbstractArrow
import net.minecraft.world.item.CrossbowItem
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent

object CrossbowSystem {

    private const val DAMAGE_MULT = 1.5
    private const val TARGET_KB_MULT = 2.0
    /**
     * Scale of the look vector subtracted from the shooter's velocity.
     */
    private const val RECOIL_STRENGTH = 1.0
    private const val SHOT_WINDOW_TICKS = 1L

    // No periodic cleanup: dead arrows are pruned whenever a new boosted arrow spawns.
    private val boosted = TrackedEntities()
    /**
     * Game time of each shooter's last recoil, keyed by UUID.
     */
    private val lastRecoil = HashMap<UUID, Long>()

    fun register(bus: IEventBus) {
        bus.addListener(::onArrowSpawn)
        bus.addListener(::onIncomingDamage)
    }

    private fun onArrowSpawn(event: EntityJoinLevelEvent) {
        if (event.level.isClientSide) return
        // Arrows loaded from disk already carry their boosted damage, so skipping them keeps the
        // multiplier from compounding each time one rejoins a level.
        if (event.loadedFromDisk()) return
        val arrow = event.entity as? AbstractArrow ?: return
        val shooter = arrow.owner as? LivingEntity ?: return
        // Either hand counts, whatever item actually fired the arrow.
        if (!holdsCrossbow(shooter)) return

        pruneDead(arrow)
        boosted.add(arrow)
        // For example, a base damage of 2.0 becomes 3.0.
        arrow.baseDamage *= DAMAGE_MULT
        recoil(shooter)
    }

    // Consumes the boost flag so the knockback multiplier applies once per arrow.
    private fun onIncomingDamage(event: LivingIncomingDamageEvent) {
        val arrow = event.source.directEntity as? AbstractArrow ?: return
        if (!boosted.remove(arrow)) return
        KnockbackScheduler.schedule(event.entity, TARGET_KB_MULT)
    }

    // Only one recoil per shooter per game tick.
    private fun recoil(shooter: LivingEntity) {
        val now = shooter.level().gameTime
        val last = lastRecoil.put(shooter.uuid, now)
        // put returns the previous tick for this shooter. If several arrows spawn in one tick,
        // such as three at tick 100, only the first one recoils.
        if (last == now) return
        // With a one-tick window, entries from this tick and the one before survive and older
        // shooters are dropped, so the map stays small.
        lastRecoil.values.removeIf { now - it > SHOT_WINDOW_TICKS }

        val look = shooter.lookAngle
        shooter.deltaMovement = shooter.deltaMovement.subtract(look.scale(RECOIL_STRENGTH))
        Vanilla.markMoved(shooter)
    }

    private fun holdsCrossbow(entity: LivingEntity): Boolean =
        entity.mainHandItem.item is CrossbowItem || entity.offhandItem.item is CrossbowItem

    private fun pruneDead(reference: AbstractArrow) {
        (reference.level() as? ServerLevel)?.let { boosted.prune(it) }
    }
}
