package net.obravex.util

import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent

object Vanilla {
    /**
     * Flags the entity's motion as changed so the new movement takes effect and is synced.
     */
    fun markMoved(entity: Entity) {
        entity.hasImpulse = true
        entity.hurtMarked = true
    }

    /**
     * Cancels the right-click event with the given result.
     * Returns true on the server, where the caller should perform its effect.
     */
    fun claimUse(event: PlayerInteractEvent.RightClickItem, result: InteractionResult): Boolean {
        // The event is cancelled on both sides. Only the server reports true, so the effect runs
        // once.
        event.isCanceled = true
        event.cancellationResult = result
        return !event.level.isClientSide
    }
}
