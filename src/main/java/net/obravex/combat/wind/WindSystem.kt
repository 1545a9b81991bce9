/*
 * Handles Wind Charge use through NeoForge event listeners. A crouched main-hand use starts a
 * short dash, and an off-hand use throws a charge that is suspended. A tagged throwable used with
 * a Wind Charge in the off hand marks the player as floating, so projectiles they launch are
 * suspended. While a dash is active, the per-player timer lets onPlayerTick overwrite the player's
 * velocity each tick, and its end callback detaches the dash effect. SuspensionManager holds the
 * suspended projectiles; onEntityJoin and onOffhandFloatCharge feed it, and onServerTick advances
 * it.
 */
package net.obravex.combat.wind

import net.obravex.combat.WeaponFamily
import net.obravex.combat.WeaponProfiles
import net.obravex.fx.FxId
import net.obravex.fx.PhotonFx
import net.obravex.fx.PlayerAnims
import net.obravex.fx.fxProfile
import net.obravex.item.ModTags
import net.obravex.item.isIn
import net.obravex.state.EntityFlags
import net.obravex.state.EntityState
import net.obravex.state.EntityTimer
import net.obravex.state.Lifetime
import net.obravex.state.start
import net.obravex.util.CombatMath
import net.obravex.util.Vanilla
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.entity.projectile.windcharge.WindCharge
import net.minecraft.world.item.Items
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.tick.PlayerTickEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent

/**
 * Wind Charge handling: crouched dash, off-hand float throws and projectile suspension.
 */
object WindSystem {
    /** Tunable dash and float-throw values. */
    private object Config {
        /**
         * Horizontal velocity written on every dash tick, so the player covers about one block per
         * tick while the dash lasts.
         */
        const val DASH_SPEED = 1.0
        /**
         * Vertical velocity is multiplied by this on each dash tick. For example, falling at -0.5
         * becomes -0.175, which damps gravity and jumps during the dash.
         */
        const val DASH_GRAVITY_FACTOR = 0.35
        const val DASH_DURATION_TICKS = 6
        /**
         * At 20 ticks per second, 100 ticks is five seconds. It is set on the Wind Charge item
         * itself, so it also blocks off-hand float throws.
         */
        const val DASH_COOLDOWN_TICKS = 100
        /** FOV punch added on top of the base during the dash. */
        const val DASH_FOV_ADD = 20.0
        const val DASH_FX_TICKS = 12
        /** Share of [DASH_FX_TICKS] over which the FOV ramps up. */
        const val DASH_FOV_RISE_FRACTION = 0.25f
        const val FLOAT_THROW_VELOCITY = 1.0f
        /**
         * Shares the same Wind Charge item cooldown as the dash, so a float throw also delays the
         * next dash.
         */
        const val FLOAT_COOLDOWN_TICKS = 20
        const val FLOAT_THROW_VOLUME = 0.5f
        const val FLOAT_THROW_PITCH = 1.0f
    }

    /**
     * onPlayerTick treats a non-null tick result as an active dash. The callback removes the dash
     * effect when the timer ends.
     */
    private val dashing: EntityTimer<Unit> = EntityState.timer { player, _ -> PhotonFx.detach(player, FxId.DASH) }
    /**
     * Written by onArmFloat and read by onEntityJoin when a player's projectile appears.
     */
    private val floating: EntityFlags = EntityState.flags(Lifetime.TICK)

    /**
     * Three listeners take the same RightClickItem event, and each filters by hand and item on its
     * own.
     */
    fun register() {
        val bus = NeoForge.EVENT_BUS
        bus.addListener(::onRightClickItem)
        bus.addListener(::onArmFloat)
        bus.addListener(::onOffhandFloatCharge)
        bus.addListener(SuspensionManager::onProjectileImpact)
        bus.addListener(::onEntityJoin)
        bus.addListener(::onPlayerTick)
        bus.addListener(::onServerTick)
    }

    /**
     * A main-hand throwable listed in [ModTags.THROWABLES] with a Wind Charge in the off
     * hand marks the player as [floating], so projectiles they launch get suspended.
     * Does not consume the event.
     */
    private fun onArmFloat(event: PlayerInteractEvent.RightClickItem) {
        // The flag is only set on the logical server, which is where onEntityJoin reads it.
        if (event.level.isClientSide) return
        if (event.hand != InteractionHand.MAIN_HAND) return
        if (!event.itemStack.item.isIn(ModTags.THROWABLES)) return

        val player = event.entity
        if (player.getItemInHand(InteractionHand.OFF_HAND).item != Items.WIND_CHARGE) return
        floating.add(player)
    }

    /** Main-hand Wind Charge used while crouching starts a dash. */
    private fun onRightClickItem(event: PlayerInteractEvent.RightClickItem) {
        if (event.itemStack.item != Items.WIND_CHARGE) return
        if (event.hand != InteractionHand.MAIN_HAND) return
        if (!event.entity.isCrouching) return

        val player = event.entity
        val level = player.level()
        // A use during cooldown returns before claimUse, so the event is left unclaimed.
        if (player.cooldowns.isOnCooldown(Items.WIND_CHARGE)) return
        if (!Vanilla.claimUse(event, InteractionResult.SUCCESS)) return

        dashing.start(player, Config.DASH_DURATION_TICKS)
        player.cooldowns.addCooldown(Items.WIND_CHARGE, Config.DASH_COOLDOWN_TICKS)

        PlayerAnims.play(player, PlayerAnims.DASH)
        PhotonFx.attach(player, FxId.DASH)
        level.playSound(
            null, player.x, player.y, player.z,
            SoundEvents.WIND_CHARGE_THROW, SoundSource.PLAYERS, 1.0f, 1.0f,
        )
        // The FOV profile is only sent to server-side player instances.
        if (player is ServerPlayer) {
            fxProfile {
                fov(Config.DASH_FOV_ADD, Config.DASH_FX_TICKS, Config.DASH_FOV_RISE_FRACTION)
            }.send(player)
        }
    }

    /** Off-hand Wind Charge throws a suspended charge, unless a dagger is in the main hand. */
    private fun onOffhandFloatCharge(event: PlayerInteractEvent.RightClickItem) {
        if (event.hand != InteractionHand.OFF_HAND) return
        if (event.itemStack.item != Items.WIND_CHARGE) return

        val player = event.entity
        // Bail for daggers; vanilla Wind Charge proceeds.
        if (WeaponProfiles.familyOf(player.mainHandItem.item) == WeaponFamily.DAGGER) return

        // Unlike the dash, the use is claimed before the cooldown check. An off-hand use during
        // cooldown is therefore claimed but throws nothing.
        if (!Vanilla.claimUse(event, InteractionResult.CONSUME)) return

        val level = event.level
        if (player.cooldowns.isOnCooldown(Items.WIND_CHARGE)) return

        // Spawned at eye height and aimed along the player's view, with an inaccuracy of 1.0.
        val windCharge = WindCharge(player, level, player.x, player.eyeY, player.z)
        windCharge.shootFromRotation(player, player.xRot, player.yRot, 0.0f, Config.FLOAT_THROW_VELOCITY, 1.0f)
        level.addFreshEntity(windCharge)
        SuspensionManager.suspend(windCharge)

        level.playSound(
            null, player.x, player.y, player.z,
            SoundEvents.WIND_CHARGE_THROW, SoundSource.PLAYERS, Config.FLOAT_THROW_VOLUME, Config.FLOAT_THROW_PITCH,
        )
        player.cooldowns.addCooldown(Items.WIND_CHARGE, Config.FLOAT_COOLDOWN_TICKS)

        // Players in creative mode keep the stack.
        if (!player.abilities.instabuild) {
            event.itemStack.shrink(1)
        }
    }

    /**
     * Projectiles launched by a player marked [floating] are handed to [SuspensionManager].
     */
    private fun onEntityJoin(event: EntityJoinLevelEvent) {
        if (event.level.isClientSide) return
        // Non-projectiles and projectiles without a player owner are ignored.
        val projectile = event.entity as? Projectile ?: return
        val owner = projectile.owner as? Player ?: return
        if (!floating.contains(owner)) return

        SuspensionManager.suspend(projectile)
    }

    private fun onPlayerTick(event: PlayerTickEvent.Post) {
        val player = event.entity
        if (player.level().isClientSide) return
        // A null result means there is no active dash, so players who are not dashing leave here.
        if (dashing.tick(player) == null) return

        val look = CombatMath.lookDirection(player)
        val horizontal = Vec3(look.x, 0.0, look.z)
        // The pitch is dropped so the dash is flat at full speed. For example, look (0.6, -0.8, 0)
        // gives horizontal (0.6, 0, 0), which normalizes to (1, 0, 0). When looking straight up or
        // down the horizontal length is near zero, so the raw look is used and x and z stay near
        // zero.
        val normalized = if (horizontal.length() > 1.0e-4) horizontal.scale(1.0 / horizontal.length()) else look
        val dy = player.deltaMovement.y * Config.DASH_GRAVITY_FACTOR
        player.deltaMovement = Vec3(normalized.x * Config.DASH_SPEED, dy, normalized.z * Config.DASH_SPEED)
        Vanilla.markMoved(player)
    }

    /** Advances suspended projectiles every server tick. */
    private fun onServerTick(event: ServerTickEvent.Post) = SuspensionManager.tick()
}
