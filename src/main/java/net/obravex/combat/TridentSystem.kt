package net.obravex.combat

import java.lang.reflect.Method
import java.util.UUID
import net.obravex.sound.ModSounds
import net.obravex.state.EntityState
import net.obravex.state.SwingTracker
import net.obravex.util.CombatEffects
import net.obravex.util.CombatMath
import net.obravex.util.Vanilla
import net.minecraft.core.registries.Registries
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.AbstractArrow
import net.minecraft.world.entity.projectile.ThrownTrident
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.TridentItem
import net.minecraft.world.item.enchantment.EnchantmentHelper
import net.minecraft.world.item.enchantment.Enchantments
import net.minecraft.world.level.Level
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.common.damagesource.DamageContainer
import net.neoforged.neoforge.event.PlayLevelSoundEvent
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent
import net.neoforged.neoforge.event.tick.EntityTickEvent

/**
 * Trident combat: armour piercing, knockback and shield disabling on hit,
 * a swing sound, throw cooldowns, a Loyalty pull toward the thrower, and
 * replacement of the vanilla throw sound.
 */
object TridentSystem {

    /** Registers every listener this behaviour owns. */
    fun register(bus: IEventBus) {
        bus.addListener(::onDamage)
        bus.addListener(::onThrow)
        bus.addListener(::onEntityTick)
        bus.addListener(::onSoundAtEntity)
        bus.addListener(::onSoundAtPosition)
    }

    /** Everything tunable in this system. */
    private object Config {
        /**
         * This is the share of blocked damage that gets restored (0.6 = 60%).
         */
        const val ARMOR_IGNORE_FRACTION = 0.60

        /** How long a trident hit disables the victim's shield (ticks). */
        const val SHIELD_DISABLE_TICKS = 50

        /** Knockback multiplier for a melee trident hit. */
        const val KB_MULT = 3.0

        /** Knockback strength of a thrown trident hit. */
        const val THROWN_KB_STRENGTH = 1.2

        /** Re-throw cooldown after a throw without Loyalty (ticks). */
        const val THROW_COOLDOWN_TICKS = 100

        /** Re-throw cooldown after a Loyalty throw (ticks). */
        const val THROW_COOLDOWN_LOYALTY_TICKS = 300
        /**
         * The pull lasts 10 ticks and moves at 0.6 per launch.
         */
        const val PULL_TICKS = 10
        const val PULL_SPEED = 0.6
        const val PULL_STOP_DISTANCE_SQR = 4.0

        const val THROW_VOLUME = 1f
        const val THROW_PITCH = 1f
    }

    /** Which trident component did the hit. */
    private enum class Hit { MELEE, THROWN }

    /** Victims being pulled toward a Loyalty thrower, keyed to the thrower's UUID. */
    private val pulling = EntityState.timer<UUID>()

    /** Per-player swing detection. */
    private val swings = SwingTracker()

    /**
     * [AbstractArrow] does not expose the item a projectile spawned from, so
     * the thrown trident's item (and its Loyalty level) is read from this
     * method; null if it can't be found.
     */
    private val pickupItemMethod: Method? = runCatching {
        // The method is looked up on AbstractArrow, but invoke dispatches to the ThrownTrident
        // override. If the lookup fails, tridentStack gives EMPTY, so Loyalty is never seen: there
        // is no pull and the shorter cooldown applies.
        AbstractArrow::class.java.getDeclaredMethod("getPickupItem").apply { isAccessible = true }
    }.getOrNull()

    // ---- no vanilla throw sound — only our own ----------------------------

    private fun onSoundAtEntity(event: PlayLevelSoundEvent.AtEntity) {
        // Only the vanilla throw sound is cancelled. The replacement is played in onThrow.
        if (event.sound?.value() == SoundEvents.TRIDENT_THROW.value()) event.isCanceled = true
    }

    private fun onSoundAtPosition(event: PlayLevelSoundEvent.AtPosition) {
        if (event.sound?.value() == SoundEvents.TRIDENT_THROW.value()) event.isCanceled = true
    }

    // ---- melee + thrown damage behaviours --------------------------------

    private fun onDamage(event: LivingDamageEvent.Pre) {
        val container = event.container
        val source = container.source
        val hit = classify(source.directEntity) ?: return

        val victim = event.entity

        pierceArmor(container)
        if (hit == Hit.MELEE) {
            KnockbackScheduler.schedule(victim, Config.KB_MULT)
        } else {
            // classify returns THROWN only when directEntity is a ThrownTrident, so this cast
            // holds.
            val trident = source.directEntity as ThrownTrident
            applyThrownKnockback(victim, trident)
            // A Loyalty throw gets a timed pull toward its thrower.
            trident.owner?.let { owner ->
                if (hasLoyalty(victim.level(), tridentStack(trident))) {
                    pulling.set(victim, Config.PULL_TICKS, owner.uuid)
                }
            }
        }
        // The shield is disabled for both melee and thrown hits, but only on players.
        if (victim is Player) CombatEffects.disableShield(victim, Config.SHIELD_DISABLE_TICKS)
    }

    // ---- thrown knockback --------------------------------------------------

    /** Knocks the victim away from the trident at [Config.THROWN_KB_STRENGTH]. */
    private fun applyThrownKnockback(victim: LivingEntity, trident: ThrownTrident) {
        // Vanilla knockback pushes opposite to the given direction, so passing trident minus
        // victim sends the victim away from the trident.
        victim.knockback(
            Config.THROWN_KB_STRENGTH,
            trident.x - victim.x,
            trident.z - victim.z
        )
        Vanilla.markMoved(victim)
    }

    // ---- swing sound -------------------------------------------------------

    private fun tridentSwing(player: Player) {
        if (swings.rising(player) && player.mainHandItem.item is TridentItem) {
            player.level().playSound(
                null, player, ModSounds.TRIDENT_SWING.get(),
                SoundSource.PLAYERS, 1f, 1f
            )
        }
    }

    // ---- throw cooldowns ---------------------------------------------------

    private fun onThrow(event: EntityJoinLevelEvent) {
        if (event.level.isClientSide) return
        // Tridents reloaded with a chunk are not new throws, so they must not restart the cooldown
        // or replay the sound.
        if (event.loadedFromDisk()) return
        val trident = event.entity as? ThrownTrident ?: return
        val player = trident.owner as? Player ?: return
        val cooldown = if (hasLoyalty(
                event.level,
                tridentStack(trident)
            )
        ) Config.THROW_COOLDOWN_LOYALTY_TICKS else Config.THROW_COOLDOWN_TICKS
        // The cooldown is on the trident item type, so it blocks every trident the player holds,
        // not just the thrown one.
        player.cooldowns.addCooldown(Items.TRIDENT, cooldown)
        // Our own throw sound in place of vanilla's.
        event.level.playSound(
            null, trident.x, trident.y, trident.z,
            ModSounds.TRIDENT_THROW.get(), SoundSource.PLAYERS, Config.THROW_VOLUME, Config.THROW_PITCH
        )
    }

    // ---- per-tick behaviours: loyalty pull + swing detection ---------------

    private fun onEntityTick(event: EntityTickEvent.Post) {
        val entity = event.entity
        // This runs on the server only, because the pull needs the ServerLevel entity lookup.
        if (entity.level().isClientSide) return

        (entity as? Player)?.let(::tridentSwing)

        // Loyalty pull toward the original thrower.
        val ownerUuid = pulling.get(entity) ?: return
        // If the thrower can't be found in this level, the entry is dropped so the victim stops
        // being checked every tick.
        val owner = (entity.level() as? ServerLevel)?.getEntity(ownerUuid) ?: run {
            pulling.remove(entity)
            return
        }

        // Pull only while the timer is still running.
        if (pulling.tick(entity) == null) return

        val toOwner = owner.position().subtract(entity.position())
        // The squared distance is compared to skip a square root. 4.0 stops the pull within 2
        // blocks of the owner.
        if (toOwner.lengthSqr() > Config.PULL_STOP_DISTANCE_SQR) {
            CombatMath.launch(entity, toOwner, Config.PULL_SPEED)
        }
    }

    // ---- shared ------------------------------------------------------------

    /** Re-adds a fraction of the damage that reductions removed. */
    private fun pierceArmor(container: DamageContainer) {
        // Re-adds part of what armour, enchantments and other reductions took off. For example,
        // with 10 original and 4 after reductions, 6 was blocked and 3.6 is added back, for 7.6.
        // If nothing was blocked, or reductions raised the damage, the damage is left as it is.
        val blocked = container.originalDamage - container.newDamage
        if (blocked > 0f) {
            container.newDamage += blocked * Config.ARMOR_IGNORE_FRACTION.toFloat()
        }
    }

    /** A [ThrownTrident] is a thrown hit; a player holding a trident is a melee hit. */
    private fun classify(direct: Entity?): Hit? = when {
        direct is ThrownTrident -> Hit.THROWN
        // A direct hit counts as melee only while a trident is in the main hand at the time of
        // damage.
        direct is Player && direct.mainHandItem.item is TridentItem -> Hit.MELEE
        else -> null
    }

    /** Whether [stack] carries Loyalty (drives both pull and throw cooldown). */
    private fun hasLoyalty(level: Level, stack: ItemStack): Boolean {
        // This throws if the enchantment registry or the Loyalty entry is missing. An EMPTY stack
        // has level 0.
        val loyalty = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
            .getHolderOrThrow(Enchantments.LOYALTY)
        return EnchantmentHelper.getItemEnchantmentLevel(loyalty, stack) > 0
    }

    /** The item a [ThrownTrident] was launched from (via the cached accessor). */
    private fun tridentStack(trident: ThrownTrident): ItemStack =
        pickupItemMethod?.invoke(trident) as? ItemStack ?: ItemStack.EMPTY
}
