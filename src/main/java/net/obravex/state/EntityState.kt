package net.obravex.state

import java.util.UUID

import net.minecraft.world.entity.Entity
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent

/**
 * Entity-keyed server-side state with automatic cleanup, keyed by [java.util.UUID]:
 * entries drop themselves when their entity leaves the level (death, despawn, a player
 * logging out) — no forgotten removals.
 */
object EntityState {

    /**
     * Stores are added here and never removed, so create them once rather than per call.
     */
    private val stores = mutableListOf<EntityStore<*>>()

    /**
     * A value store that auto-evicts the entity's entry when it leaves the level —
     * see [EntityStore].
     */
    fun <V : Any> store(lifetime: Lifetime = Lifetime.ENTITY): EntityStore<V> =
        EntityStore<V>(lifetime).also(stores::add)

    /**
     * A set-only per-entity flag.
     */
    fun flags(lifetime: Lifetime = Lifetime.ENTITY): EntityFlags = EntityFlags(lifetime)

    /**
     * A per-entity countdown; see [EntityTimer].
     */
    fun <V : Any> timer(onExpire: (Entity, V) -> Unit = { _, _ -> }): EntityTimer<V> =
        EntityTimer(onExpire)

    /**
     * Wires logout and level-leave cleanup and the per-tick endTick() pass.
     */
    fun register(bus: IEventBus) {
        // Without these listeners, entries are never evicted and TICK stores never clear.
        bus.addListener(::onLogout)
        bus.addListener(::onLeaveLevel)
        bus.addListener(::onServerTick)
    }

    /**
     * Logout drops by UUID from every store, just like a server-side level leave.
     */
    private fun onLogout(event: PlayerEvent.PlayerLoggedOutEvent) =
        drop(event.entity.uuid)

    /**
     * Any server-side leave evicts the entity from every registered store, not only a death.
     */
    private fun onLeaveLevel(event: EntityLeaveLevelEvent) {
        // Only server-side leaves evict entries.
        if (!event.level.isClientSide) drop(event.entity.uuid)
    }

    /**
     * This runs on Post, so TICK stores keep their entries for all handlers within the tick and
     * empty only after it.
     */
    private fun onServerTick(event: ServerTickEvent.Post) =
        stores.forEach(EntityStore<*>::endTick)

    private fun drop(uuid: UUID) = stores.forEach { it.drop(uuid) }
}

/**
 * Starts (or restarts) the countdown.
 */
fun EntityTimer<Unit>.start(entity: Entity, ticks: Int) = set(entity, ticks, Unit)
