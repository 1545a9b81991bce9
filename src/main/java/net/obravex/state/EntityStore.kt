package net.obravex.state

import java.util.HashMap
import java.util.UUID

import net.minecraft.world.entity.Entity

/**
 * Per-entity state that is cleaned up automatically when the entity leaves the level — no
 * manual `remove` calls sprinkled across death/despawn paths.
 *
 * Keys are entity [java.util.UUID]s, never entity references.
 *
 * Instances obtained via [EntityState.store] are registered for cleanup on creation.
 */
class EntityStore<V : Any>(private val lifetime: Lifetime) {

    private val entries = HashMap<UUID, V>()

    operator fun get(entity: Entity): V? = entries[entity.uuid]

    operator fun set(entity: Entity, value: V) {
        entries[entity.uuid] = value
    }

    fun contains(entity: Entity): Boolean = entries.containsKey(entity.uuid)

    /**
     * Returns the previous value, or null if there was none. EntityFlags.add relies on this.
     */
    fun put(entity: Entity, value: V): V? = entries.put(entity.uuid, value)

    fun remove(entity: Entity): V? = entries.remove(entity.uuid)

    /**
     * Cleanup-driver use only ([EntityState]) — drops a leaving entity's entry by UUID.
     */
    internal fun drop(uuid: UUID) {
        // A UUID with no entry is a no-op.
        entries.remove(uuid)
    }

    /**
     * Clears [Lifetime.TICK] stores at the tick boundary; no-op for [Lifetime.ENTITY].
     */
    internal fun endTick() {
        // ENTITY stores are left alone here and shrink only through drop or remove.
        if (lifetime == Lifetime.TICK) entries.clear()
    }
}
