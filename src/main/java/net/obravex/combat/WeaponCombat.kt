/*
 * Applies melee weapon behaviour to held items that have a WeaponProfile, on the server only. Each
 * landed hit schedules knockback, may slow the target's movement speed and may advance a
 * per-attacker combo, whose final step triggers a stronger family-specific effect. Each fresh
 * swing slows the attacker, and a swing that landed nothing also advances the combo. The damage
 * Post listener handles hits. The entity tick listener applies a queued downward push, advances
 * the three expiry timers and then checks for a new swing. The hitThisSwing flag links the two
 * listeners: a hit sets it, and the swing check consumes it to tell a hit from a whiff.
 */
package net.obravex.combat

import net.obravex.fx.FxId
import net.obravex.fx.PhotonFx
import net.obravex.fx.fxProfile
import net.obravex.state.EntityState
import net.obravex.state.Lifetime
import net.obravex.state.SwingTracker
import net.obravex.state.start
import net.obravex.util.CombatEffects
import net.obravex.util.Vanilla
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.effect.MobEffects
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.TieredItem
import net.minecraft.world.item.Tiers
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent
import net.neoforged.neoforge.event.tick.EntityTickEvent

object WeaponCombat {

    private object Config {
        const val REGULAR_KB_MULT = 2.0 / 3.0
        const val STRONG_KB_MULT = 2.0      // combo-finishing hit
        const val DAGGER_KB_MULT = 0.0
        const val COMBO_DECAY_TICKS = 50         // 2.5s to chain hits
        const val ATTACK_SLOW_FRACTION = -0.5       // ADD_MULTIPLIED_TOTAL: -50% while swinging
        const val TARGET_SLOW_BONUS = 1.25       // target slowed this much longer than attacker
        const val MISSED_COMBO_SLOW_MULT = 2            // missed combo hit → double slow
        const val WOOD_SLOW_DIVISOR = 2.0        // wood slows half as much as higher tiers
        const val STONE_SLOW_DIVISOR = 1.5            // stone = 2/3 of base
        const val DAGGER_POWER_SCALE = 0.75           // dagger slow scaled down (3/4 of the fraction)
        const val GS_DOWNWARD = 0.6  // final combo hit: fast-fall

        const val EFFECT_TICKS = 60    // 3s
        const val SLOWNESS_AMP = 1     // Slowness II (0-based)
        const val FATIGUE_AMP = 1

        const val SWING_PITCH = 1.0f
        const val HIT_REACH = 6.0
        const val HIT_INFLATE = 0.1
        const val COMBO_SHAKE_STRENGTH = 1.5
        const val COMBO_SHAKE_FREQUENCY = 12.0f
        const val COMBO_SHAKE_TICKS = 8
    }

    /**
     * Fixed ids make a repeated slow replace its own modifier instead of stacking. Separate ids
     * let an entity carry an attacker slow and a target slow at the same time.
     */
    private val ATTACK_SLOW_ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("obravex", "attack_slow")
    private val TARGET_SLOW_ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("obravex", "target_slow")

    /** Per-attacker combo count — reset when a combo completes or via [comboDecay]. */
    private val combo = EntityState.store<Int>()
    /**
     * Targets due one downward push on their next server tick; set by the greatsword combo
     * finisher.
     */
    private val downward = EntityState.flags()
    /**
     * Each lambda is what a started timer runs when it ends: comboDecay forgets the combo count,
     * and the two slow timers remove their speed modifier.
     */
    private val comboDecay = EntityState.timer<Unit> { e, _ -> decay(e) }
    private val attackSlow = EntityState.timer<Unit> { e, _ -> removeSlow(e, ATTACK_SLOW_ID) }
    private val targetSlow = EntityState.timer<Unit> { e, _ -> removeSlow(e, TARGET_SLOW_ID) }
    private val swings = SwingTracker()
    /** Attackers whose current swing already landed — set on a hit, consumed on swing-rise. */
    private val hitThisSwing = EntityState.flags()
    /**
     * Debounce for onDamagePost: add returns false if the attacker is already flagged, so extra
     * damage events within the flag's lifetime are ignored.
     */
    private val countedThisTick = EntityState.flags(Lifetime.TICK)

    fun register(bus: IEventBus) {
        bus.addListener(::onDamagePost)
        bus.addListener(::onEntityTick)
    }

    /**
     * Fires on an actual landed hit, not on a whiff. A per-entity counted-this-tick
     * debounce and a server-side guard keep it to one hit per attacker per tick.
     */
    private fun onDamagePost(event: LivingDamageEvent.Post) {
        // Only the direct entity counts, so damage dealt by a projectile (not a LivingEntity)
        // returns here.
        val attacker = event.source.directEntity as? LivingEntity ?: return
        if (attacker.level().isClientSide) return
        if (!countedThisTick.add(attacker)) return

        val item = attacker.mainHandItem.item
        // Items with no profile get no combat effects at all.
        val profile = WeaponProfiles.of(item) ?: return
        hitEffects(attacker, event.entity, item, profile)
    }

    private fun hitEffects(attacker: LivingEntity, target: LivingEntity, item: Item, profile: WeaponProfile) {
        // Set first so the next swing-rise check treats this swing as landed rather than a miss.
        hitThisSwing.add(attacker)
        playSwingSound(attacker, profile)
        PhotonFx.burst(attacker.level(), hitPoint(attacker, target), FxId.HIT)
        when (profile.family) {
            // Daggers get a zero knockback multiplier and no target slow or combo.
            WeaponFamily.DAGGER -> KnockbackScheduler.schedule(target, Config.DAGGER_KB_MULT)

            WeaponFamily.GREATSWORD -> {
                KnockbackScheduler.schedule(target, Config.REGULAR_KB_MULT)
                // Example: slowTicks 20 with iron gives 25 ticks of target slow; with wood, 20 ×
                // 0.5 = 10, then × 1.25 = 12 after truncation.
                applyTargetSlow(target, item, profile, profile.slowTicks)
                // bump returns true on the comboLength-th counted step, then resets the count to
                // 0.
                if (bump(attacker, profile.comboLength)) {
                    downward.add(target)  // final hit: target fast-falls
                    greatswordSlam(target)
                    finishCombo(attacker)
                }
            }

            WeaponFamily.SWORD -> {
                applyTargetSlow(target, item, profile, profile.slowTicks)
                if (bump(attacker, profile.comboLength)) {
                    // The finisher replaces the regular knockback with the strong multiplier, and
                    // player targets also lose their shield.
                    KnockbackScheduler.schedule(target, Config.STRONG_KB_MULT)
                    (target as? Player)?.let { CombatEffects.disableShield(it, CombatEffects.SHIELD_DISABLE_TICKS) }
                    finishCombo(attacker)
                } else {
                    KnockbackScheduler.schedule(target, Config.REGULAR_KB_MULT)
                }
            }
        }
    }

    /** On a fresh swing: swing sound and combo step for a miss, missed-combo doubling, then attacker slow. */
    private fun onSwing(entity: LivingEntity) {
        // Only the first tick of a new swing passes, so holding or continuing a swing does nothing
        // here.
        if (!swings.rising(entity)) return
        val item = entity.mainHandItem.item
        val profile = WeaponProfiles.of(item) ?: return

        // A swing that landed no hit counts as a miss; a miss that completes a combo
        // doubles the attacker's slow.
        val landed = hitThisSwing.remove(entity)
        var slowTicks = profile.slowTicks
        if (!landed) {
            playSwingSound(entity, profile)
            // Misses advance the combo too, so a combo can finish on a whiff. With slowTicks 20,
            // that swing slows the attacker for 40 base ticks instead of 20.
            if (profile.comboLength > 0 && bump(entity, profile.comboLength)) {
                slowTicks *= Config.MISSED_COMBO_SLOW_MULT
                finishCombo(entity)
            }
        }
        // Runs on every fresh swing, hit or miss, after any doubling above.
        applyAttackSlow(entity, item, profile, slowTicks)
    }

    private fun onEntityTick(event: EntityTickEvent.Post) {
        val entity = event.entity as? LivingEntity ?: return
        if (entity.level().isClientSide) return

        if (downward.remove(entity)) {
            // Adds -0.6 to vertical velocity once. The flag was removed above, so the push does
            // not repeat.
            entity.setDeltaMovement(entity.deltaMovement.add(0.0, -Config.GS_DOWNWARD, 0.0))
            Vanilla.markMoved(entity)
        }

        targetSlow.tick(entity)
        attackSlow.tick(entity)
        comboDecay.tick(entity)
        onSwing(entity)
    }

    private fun playSwingSound(attacker: LivingEntity, profile: WeaponProfile) {
        val sounds = profile.swingSounds
        if (sounds.isEmpty()) return
        // The sound index is the combo position before this hit's bump. Example: 3 sounds and a
        // count of 4 play sounds[1].
        val index = if (profile.comboLength > 0) combo.get(attacker) ?: 0 else 0
        attacker.level().playSound(
            null, attacker, sounds[index % sounds.size].get(),
            SoundSource.PLAYERS, profile.swingVolume, Config.SWING_PITCH
        )
    }

    private fun hitPoint(attacker: LivingEntity, target: LivingEntity): Vec3 {
        val eye = attacker.eyePosition
        val end = eye.add(attacker.lookAngle.scale(Config.HIT_REACH))
        val fallback = target.position().add(0.0, target.bbHeight * 0.5, 0.0)
        // Casts a ray 6 blocks along the attacker's look from the eye against the target box
        // inflated by 0.1. If the ray misses, it uses the point at half the target's height.
        return target.boundingBox.inflate(Config.HIT_INFLATE).clip(eye, end).orElse(fallback)
    }

    private fun greatswordSlam(target: LivingEntity) {
        target.addEffect(MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, Config.EFFECT_TICKS, Config.SLOWNESS_AMP))
        target.addEffect(MobEffectInstance(MobEffects.DIG_SLOWDOWN, Config.EFFECT_TICKS, Config.FATIGUE_AMP))
        (target as? Player)?.let { CombatEffects.disableShield(it, CombatEffects.SHIELD_DISABLE_TICKS) }
        target.level().playSound(
            null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT,
            SoundSource.PLAYERS, 1.0f, 1.0f
        )
    }

    private fun applyAttackSlow(attacker: LivingEntity, item: Item, profile: WeaponProfile, baseTicks: Int) {
        val ticks = slowTicksFor(item, baseTicks)
        // Short bases can truncate to nothing. Example: base 1 on wood gives (1 × 0.5).toInt() =
        // 0, so no slow is applied.
        if (ticks <= 0) return
        applySlow(attacker, ATTACK_SLOW_ID, slowFraction(item, profile))
        attackSlow.start(attacker, ticks)
    }

    private fun applyTargetSlow(target: LivingEntity, item: Item, profile: WeaponProfile, baseTicks: Int) {
        // toInt truncates after the 1.25 bonus, so the target slow can be a tick shorter than the
        // exact product.
        val ticks = (slowTicksFor(item, baseTicks) * Config.TARGET_SLOW_BONUS).toInt()
        if (ticks <= 0) return
        applySlow(target, TARGET_SLOW_ID, slowFraction(item, profile))
        targetSlow.start(target, ticks)
    }

    private fun applySlow(entity: LivingEntity, id: ResourceLocation, fraction: Double) {
        entity.getAttribute(Attributes.MOVEMENT_SPEED)?.addOrUpdateTransientModifier(
            AttributeModifier(id, fraction, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
        )
    }

    /**
     * Items that are not TieredItem, and tiers other than wood or stone, keep the full 1.0 scale.
     */
    private fun tierScale(item: Item): Double {
        val tiered = (item as? TieredItem)?.tier
        return when (tiered) {
            Tiers.WOOD -> 1.0 / Config.WOOD_SLOW_DIVISOR
            Tiers.STONE -> 1.0 / Config.STONE_SLOW_DIVISOR
            else -> 1.0
        }
    }

    private fun slowTicksFor(item: Item, base: Int): Int = (base * tierScale(item)).toInt()

    /**
     * ADD_MULTIPLIED_TOTAL multiplies final speed by (1 + amount). Examples: iron sword -0.5
     * halves speed; wood sword -0.25; stone dagger -0.5 × (1/1.5) × 0.75 = -0.25.
     */
    private fun slowFraction(item: Item, profile: WeaponProfile): Double {
        val base = Config.ATTACK_SLOW_FRACTION * tierScale(item)
        return if (profile.family == WeaponFamily.DAGGER) base * Config.DAGGER_POWER_SCALE else base
    }

    private fun removeSlow(entity: Entity, id: ResourceLocation) {
        // Non-living entities carry no speed attribute to clean up.
        when (entity) {
            is LivingEntity -> entity.getAttribute(Attributes.MOVEMENT_SPEED)?.removeModifier(id)
            else -> {}
        }
    }

    private fun finishCombo(attacker: LivingEntity) {
        // bump has already reset the count to 0; this only cancels the pending decay timer.
        comboDecay.remove(attacker)  // combo is over — no need to wait out the window
        (attacker as? ServerPlayer)?.let {
            // Only server players receive the screen-shake profile.
            fxProfile { shake(Config.COMBO_SHAKE_STRENGTH, Config.COMBO_SHAKE_FREQUENCY, Config.COMBO_SHAKE_TICKS) }.send(it)
        }
    }

    /** Advance the attacker's combo count. Returns true when this swing completes the combo. */
    private fun bump(attacker: LivingEntity, length: Int): Boolean {
        // Example with length 3: the first two steps store 1 and 2, and the third returns true
        // with the count reset. Each non-final step restarts the 50-tick window.
        val next = (combo.get(attacker) ?: 0) + 1
        return if (next >= length) {
            combo.set(attacker, 0)
            true
        } else {
            combo.set(attacker, next)
            comboDecay.start(attacker, Config.COMBO_DECAY_TICKS)
            false
        }
    }

    private fun decay(e: Entity) {
        // Dropping the entry makes later reads fall back to 0 through the ?: 0 defaults.
        combo.remove(e)
    }
}
