package net.obravex.state

import net.minecraft.world.entity.Entity

/**
 * A set of flagged entities, keyed by UUID — same identity contract as [EntityStore].
 */
class EntityFlags(lifetime: Lifetime) {

    /**
     * This is a registered store, so with Lifetime.TICK every flag clears after each server tick.
     */
    private val entries = EntityState.store<Unit>(lifetime)

    /**
     * Sets the flag. Returns true only if it wasn't already set — the
     * common "hit this entity for the first time" check, in one call.
     */
    fun add(entity: Entity): Boolean = entries.put(entity, Unit) == null

    /**
     * True only if the flag had been set.
     */
    fun remove(entity: Entity): Boolean = entries.remove(entity) != null

    fun contains(entity: Entity): Boolean = entries.contains(entity)
}
