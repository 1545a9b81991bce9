/*
 * Detects an offhand shield and breaks a player's active shield block, putting shields on cooldown
 * for a tick count like SHIELD_DISABLE_TICKS.
 */
package net.obravex.util

import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Items
import net.minecraft.world.item.ShieldItem

object CombatEffects {
    /** Ability cooldowns are measured in ticks: 20 ticks per second. */
    const val SHIELD_DISABLE_TICKS = 100 // 5s

    fun hasShield(player: Player): Boolean = player.offhandItem.item is ShieldItem

    fun disableShield(target: Player, ticks: Int) {
        // Returns early unless a shield is currently being used, so an idle shield is left alone.
        if (target.useItem.item !is ShieldItem) return
        target.stopUsingItem()
        target.cooldowns.addCooldown(Items.SHIELD, ticks)
    }
}
