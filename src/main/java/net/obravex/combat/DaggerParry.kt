/*
 * Gives daggers an active parry. Right-clicking a dagger in the main hand opens a per-player parry
 * window and puts the item on a long cooldown, and server ticks advance that window. A melee hit
 * from in front of the player during the window is cancelled and turned back on the attacker and
 * nearby entities. A landed parry also shortens the cooldown.
 */
package net.obravex.combat

import net.obravex.fx.FxId
import net.obravex.fx.ParryFx
import net.obravex.fx.PhotonFx
import net.obravex.fx.PlayerAnims
import net.obravex.state.EntityState
import net.obravex.state.EntityTimer
import net.obravex.state.start
import net.obravex.util.CombatEffects
import net.obravex.util.Vanilla
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.tick.PlayerTickEvent

object DaggerParry {

    private object Config {
        // Ticks the parry stays armed after use.
        const val WINDOW_TICKS = 20
        // Cooldown after a use; replaced by the shorter hit cooldown when a parry lands.
        const val COOLDOWN_MISS = 200
        /**
         * 40 ticks, against the 200-tick miss cooldown.
         */
        const val COOLDOWN_HIT = 40
        const val PARRY_KB_STRENGTH = 1.6
        const val PARRY_DAMAGE = 5f
        /**
         * Forward reach and sideways radius of the area in front of the player. They decide both
         * whether the attacker counts and who else gets repelled.
         */
        const val PARRY_DEPTH = 5.0
        const val PARRY_RADIUS = 2.5
    }

    /**
     * Holds players whose parry window is open; it stores no payload.
     */
    private val parry: EntityTimer<Unit> = EntityState.timer()

    fun register(bus: IEventBus) {
        bus.addListener(::onUse)
        bus.addListener(::onTick)
        bus.addListener(::onDamage)
    }

    private fun onUse(event: PlayerInteractEvent.RightClickItem) {
        // Only a main-hand use arms a parry.
        if (event.hand != InteractionHand.MAIN_HAND) return
        if (WeaponProfiles.familyOf(event.itemStack.item) != WeaponFamily.DAGGER) return

        val player = event.entity
        if (player.cooldowns.isOnCooldown(event.itemStack.item)) return
        if (CombatEffects.hasShield(player)) return

        // The steps below run only when this use can be claimed with CONSUME.
        if (!Vanilla.claimUse(event, InteractionResult.CONSUME)) return

        parry.start(player, Config.WINDOW_TICKS)
        player.cooldowns.addCooldown(event.itemStack.item, Config.COOLDOWN_MISS)
        PlayerAnims.play(player, PlayerAnims.PARRY_DAGGER_START)
        PhotonFx.burst(player, FxId.PARRY)
        player.level().playSound(null, player.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.8f, 1.2f)
    }

    private fun onTick(event: PlayerTickEvent.Post) {
        // The timer is advanced only on the server side.
        if (event.entity.level().isClientSide) return
        parry.tick(event.entity)
    }

    private fun onDamage(event: LivingIncomingDamageEvent) {
        val player = event.entity as? Player ?: return
        if (!parry.contains(player)) return

        val attacker = Parry.meleeAttacker(event.source) ?: return
        // If the attacker is behind the player, outside the area or not visible, the hit lands
        // normally and the window stays open.
        if (!Parry.inFront(player, attacker.boundingBox.center, Config.PARRY_DEPTH, Config.PARRY_RADIUS, requireVisible = true)) return

        event.isCanceled = true
        // Closing the window here means one use parries at most one hit.
        parry.remove(player)

        PlayerAnims.play(player, PlayerAnims.PARRY_DAGGER_HIT)
        Parry.repel(player, attacker, Config.PARRY_KB_STRENGTH)
        attacker.hurt(player.damageSources().playerAttack(player), Config.PARRY_DAMAGE)
        if (attacker is Player) CombatEffects.disableShield(attacker, CombatEffects.SHIELD_DISABLE_TICKS)
        // Also pushes back everyone else in front of the parrying player.
        Parry.repelFront(player, Config.PARRY_DEPTH, Config.PARRY_RADIUS, Config.PARRY_KB_STRENGTH, except = attacker)
        // A landed parry replaces the miss cooldown with the shorter hit cooldown.
        val held = player.mainHandItem.item
        // If the dagger has left the main hand, the 200-tick miss cooldown stays on it.
        if (WeaponProfiles.familyOf(held) == WeaponFamily.DAGGER) {
            player.cooldowns.addCooldown(held, Config.COOLDOWN_HIT)
        }
        (player as? ServerPlayer)?.let { ParryFx.play(it, event.amount.toDouble()) }
    }
}
