package net.obravex.ai

import java.util.EnumSet
import net.obravex.combat.Parry
import net.obravex.combat.WeaponFamily
import net.obravex.combat.WeaponProfiles
import net.obravex.fx.FxId
import net.obravex.fx.PhotonFx
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.ai.goal.Goal
import net.minecraft.world.entity.player.Player

/**
 * Parry goal for dagger-wielding mobs: opens a short parry window when a nearby player in reach,
 * facing the mob, is about to swing. The mob looks at the player while the window is open;
 * [MobParry] consumes the window via [consume] when the hit lands. After the goal stops, a cooldown
 * applies.
 */
class MobParryGoal(private val mob: Mob) : Goal() {

    private object Config {
        const val SENSE_RANGE = 8.0             // search radius for threatening players
        const val REACH_MARGIN = 1.5            // "about to swing" = within reach + this
        const val READY_SCALE = 0.85f           // attack strength at which a player counts as ready
        const val FACING_DOT = 0.6              // how directly the player must face the mob
        const val WINDOW_TICKS = 8              // 400ms window
        const val COOLDOWN_TICKS = 60           // delay before the next parry
        const val LOOK_SPEED = 30.0f            // look rotation speed at the threat
    }

    private var threat: Player? = null
    /**
     * Int.MIN_VALUE means "unset": tickCount is never below it, so no window is open and no
     * cooldown applies at first.
     */
    private var windowEndsAt = Int.MIN_VALUE
    private var nextParryAt = Int.MIN_VALUE

    init {
        // Claiming LOOK and MOVE suspends lower-priority goals that use those controls while the
        // window is open.
        flags = EnumSet.of(Goal.Flag.LOOK, Goal.Flag.MOVE)
    }

    /**
     * Starting at tick 100 with an 8-tick window, the window is open for ticks 100 to 107.
     */
    fun isParrying() = mob.tickCount < windowEndsAt

    /** Consumes the open window (closes it - one parry per window). */
    fun consume(): Boolean {
        if (!isParrying()) return false
        // Closing the window also makes canContinueToUse false, so the goal stops and the cooldown
        // starts.
        windowEndsAt = Int.MIN_VALUE
        return true
    }

    override fun canUse(): Boolean {
        // Mobs whose main-hand item is not in the DAGGER family never parry.
        if (WeaponProfiles.familyOf(mob.mainHandItem.item) !== WeaponFamily.DAGGER) return false
        if (mob.tickCount < nextParryAt) return false
        // The threat is kept here so that start and tick aim at the same player.
        threat = findThreat()
        return threat != null
    }

    // Holds for the window as long as the threat is alive.
    override fun canContinueToUse() = isParrying() && threat?.isAlive == true

    override fun requiresUpdateEveryTick() = true   // lookControl is per tick

    override fun start() {
        windowEndsAt = mob.tickCount + Config.WINDOW_TICKS
        mob.navigation.stop()
        mob.swing(InteractionHand.MAIN_HAND)
        PhotonFx.burst(mob, FxId.PARRY)
        mob.level().playSound(null, mob.blockPosition(), SoundEvents.SHIELD_BLOCK, SoundSource.HOSTILE, 0.8f, 1.2f)
    }

    override fun tick() {
        val target = threat ?: return
        mob.lookControl.setLookAt(target, Config.LOOK_SPEED, Config.LOOK_SPEED)
    }

    override fun stop() {
        // An unconsumed window is closed here too. A full window plus the cooldown gives at most
        // one window about every 68 ticks.
        windowEndsAt = Int.MIN_VALUE
        threat = null
        nextParryAt = mob.tickCount + Config.COOLDOWN_TICKS
    }

    private fun findThreat(): Player? =
        mob.level().getEntitiesOfClass(Player::class.java, mob.boundingBox.inflate(Config.SENSE_RANGE)) {
            !it.isSpectator && it.isAlive
        }.filter { aboutToSwing(it) }.minByOrNull { it.distanceToSqr(mob) }

    private fun aboutToSwing(player: Player): Boolean =
        inReach(player) && facesMob(player) && mob.hasLineOfSight(player) && when {
            // Only the first ticks of a swing count, so a swing already underway does not reopen a
            // window.
            player.swinging && player.swingTime <= 1 -> true                 // swing just started
            else -> player.getAttackStrengthScale(0f) >= Config.READY_SCALE  // attack nearly recharged
        }

    private fun inReach(player: Player): Boolean {
        // Squared distances avoid a square root. With a range of 3.0 the limit is 4.5, compared as
        // 20.25.
        val reach = player.entityInteractionRange() + Config.REACH_MARGIN
        return mob.boundingBox.distanceToSqr(player.eyePosition) < reach * reach
    }

    private fun facesMob(player: Player) = Parry.faces(player, mob.boundingBox.center, Config.FACING_DOT)
}
