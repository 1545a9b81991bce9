package net.obravex.ai

import net.obravex.combat.Parry
import net.obravex.fx.FxId
import net.obravex.fx.PhotonFx
import net.obravex.sound.ModSounds
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.monster.Monster
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent

/**
 * Server-side parry response for mobs: when a melee hit lands on a mob whose MobParryGoal has an
 * open window (LivingIncomingDamageEvent -> MobParryGoal.consume()), the blow is canceled, the mob
 * targets and swings at the attacker, the attacker is repelled, and a PARRY burst + sound play.
 * Only hits from in front of the victim (Parry.faces) are parried.
 */
object MobParry {
    fun register(bus: IEventBus) {
        bus.addListener(::onJoin)
        bus.addListener(::onDamage)
    }

    private object Config {
        const val GOAL_PRIORITY = 0             // highest goal priority
        const val PARRY_KB_STRENGTH = 0.6       // how far the attacker is shoved back
        const val FRONT_DOT = 0.0               // any hit from the front half
    }

    private fun onJoin(event: EntityJoinLevelEvent) {
        // Goals only run on the server, so client copies of entities never get one.
        if (event.level.isClientSide) return
        val mob = event.entity as? Mob ?: return
        if (mob !is Monster) return   // only hostile mobs get the parry goal
        if (goalOf(mob) != null) return  // idempotent across re-joins
        mob.goalSelector.addGoal(Config.GOAL_PRIORITY, MobParryGoal(mob))
    }

    private fun onDamage(event: LivingIncomingDamageEvent) {
        // Only mobs pass here, and only mobs that already hold a MobParryGoal get past goalOf.
        val victim = event.entity as? Mob ?: return
        val attacker = Parry.meleeAttacker(event.source) ?: return
        val goal = goalOf(victim) ?: return
        // The facing check comes before consume, so a hit from behind leaves the open window
        // unused for a later hit from the front.
        if (!Parry.faces(victim, attacker.boundingBox.center, Config.FRONT_DOT)) return
        // consume closes the window, so a second hit in the same window takes damage normally.
        if (!goal.consume()) return

        // Cancelling drops the hit entirely, so the victim takes no damage from this blow.
        event.isCanceled = true
        victim.lastHurtByMob = attacker            // the blow still counts as coming from the attacker
        victim.target = attacker
        victim.swing(InteractionHand.MAIN_HAND)
        Parry.repel(victim, attacker, Config.PARRY_KB_STRENGTH)
        PhotonFx.burst(victim, FxId.PARRY)
        victim.level().playSound(null, victim, ModSounds.PARRY.get(), SoundSource.HOSTILE, 1f, 1f)
    }

    /**
     * Scans the goals in order and returns the first MobParryGoal. It is null for mobs that never
     * had one added.
     */
    private fun goalOf(mob: Mob) = mob.goalSelector.availableGoals
        .firstOrNull { it.goal is MobParryGoal }?.goal as? MobParryGoal
}
