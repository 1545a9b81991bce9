package net.obravex.state

import net.minecraft.world.entity.Entity

/**
 * A per-entity countdown: [set] arms a timer carrying a [V] payload,
 * [tick] decrements it once per call, and when a timer runs out the entry is
 * evicted and [onExpire] fires with the payload so the owner can react.
 *
 * Backed by an [EntityStore], so an entry whose entity leaves the level is
 * dropped without ever firing [onExpire]. Instances register for cleanup on creation.
 */
class EntityTimer<V : Any>(private val onExpire: (Entity, V) -> Unit) {

    /**
     * ticks is decremented in place, so tick() never writes back to the store.
     */
    private class Countdown<T>(var ticks: Int, val value: T)

    private val entries = EntityState.store<Countdown<V>>()

    /**
     * Arms (or re-arms) the timer, overwriting any value [entity] already had.
     */
    fun set(entity: Entity, ticks: Int, value: V) = entries.set(entity, Countdown(ticks, value))

    /**
     * The stored payload, or null when [entity] has no running timer.
     */
    fun get(entity: Entity): V? = entries.get(entity)?.value

    fun contains(entity: Entity): Boolean = entries.contains(entity)

    /**
     * Disarms the timer early, returning the payload (null if none).
     */
    fun remove(entity: Entity): V? = entries.remove(entity)?.value

    /**
     * Advances the entity's timer by one tick.
     * Returns the running payload while time remains, or null once it runs out.
     * Expiry evicts the entry, fires [onExpire] once, and returns null; after that
     * the entity simply has no timer until the next [set].
     */
    fun tick(entity: Entity): V? {
        // With no armed timer, this returns null and never fires onExpire.
        val entry = entries.get(entity) ?: return null
        // Expiry comes on the call after the count reaches zero. After set(e, 2, v), two calls
        // return v and the third returns null and fires. A count of zero or below expires on the
        // first call.
        if (entry.ticks <= 0) {
            // The entry is removed before onExpire, so a callback that re-arms with set is not
            // erased.
            entries.remove(entity)
            onExpire(entity, entry.value)
            return null
        }
        entry.ticks--
        return entry.value
    }
}
