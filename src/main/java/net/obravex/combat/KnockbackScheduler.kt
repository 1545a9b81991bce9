/*
 * Lets other systems scale the knockback an entity receives. schedule stores a multiplier for each
 * entity, and knockback events on that entity multiply their strength by it.
 */
package net.obravex.combat

import net.obravex.state.EntityState
import net.obravex.state.EntityStore
import net.obravex.state.Lifetime
import net.minecraft.world.entity.Entity
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent

object KnockbackScheduler {

    private val pending: EntityStore<Double> = EntityState.store(Lifetime.TICK)

    fun register(bus: IEventBus) {
        bus.addListener(::onKnockback)
    }

    fun schedule(target: Entity, multiplier: Double) {
        // A second call replaces the earlier multiplier rather than combining with it.
        pending[target] = multiplier
    }

    private fun onKnockback(event: LivingKnockBackEvent) {
        val multiplier = pending[event.entity] ?: return
        // For example, a strength of 0.4 with a multiplier of 2.0 becomes 0.8.
        event.strength = (event.strength * multiplier).toFloat()
    }
}
