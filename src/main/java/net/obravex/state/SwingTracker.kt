package net.obravex.state

import net.minecraft.world.entity.LivingEntity

/**
 * Rising-edge detection on the entity swing flag: [rising] is true on the tick
 * an entity's swing begins. Previous values ride an [EntityStore] with
 * [Lifetime.ENTITY], since a swing spans ticks. Construct once — the store
 * registers for cleanup on construction.
 */
class SwingTracker {

    private val previous = EntityState.store<Boolean>()

    fun rising(entity: LivingEntity): Boolean {
        // This stores the current flag and returns the previous one. An entity not seen before
        // counts as not swinging. Calling this twice in one tick loses the edge.
        val was = previous.put(entity, entity.swinging) ?: false
        return !was && entity.swinging
    }
}
