package net.obravex.combat

import net.obravex.CombatUnleashed
import net.obravex.fx.FxId
import net.obravex.fx.ParryFx
import net.obravex.fx.PhotonFx
import net.obravex.fx.PlayerAnims
import net.obravex.item.ModTags
import net.obravex.item.isIn
import net.obravex.network.BoostGlowPayload
import net.obravex.state.EntityState
import net.obravex.util.CombatEffects
import net.obravex.util.CombatMath
import net.obravex.util.TrackedEntities
import net.obravex.util.Vanilla
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.AbstractArrow
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.entity.projectile.ThrownEnderpearl
import net.minecraft.world.entity.projectile.windcharge.WindCharge
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.level.ExplosionEvent
import net.neoforged.neoforge.event.tick.PlayerTickEvent
import net.neoforged.neoforge.network.PacketDistributor

/** Mace right-click: parries projectiles and airborne entities in front of the player and launches the offhand throwable with a speed boost. */
object MaceSystem {

    private object Config {
        const val PARRY_DEPTH = 5.5
        const val PARRY_RADIUS = 3.0

        /** Parried projectile velocity = original speed × K. */
        const val PROJECTILE_PARRY_SPEED_MULT = 2.5

        /** Airborne entity launch strength = falling speed × K. */
        const val ENTITY_PARRY_SPEED_MULT = 2.5
        const val MIN_ENTITY_LAUNCH = 0.5
        const val MAX_ENTITY_LAUNCH = 3.0

        /** Extra vertical component added to the launch direction of parried entities. */
        const val PARRY_LIFT = 0.25
        const val PEARL_SPEED_MULT = 1.5f
        const val WIND_CHARGE_SPEED_MULT = 2.0f

        /** Knockback added on top of the wind charge's natural explosion knockback. */
        const val WIND_CHARGE_EXTRA_KNOCKBACK = 1.0
        const val BASE_THROW_VELOCITY = 1.5f

        /** Cooldown after a successful parry. */
        const val PARRY_COOLDOWN_HIT_TICKS = 40

        /** Cooldown after a parry that hit nothing, or an offhand launch throw. */
        const val PARRY_COOLDOWN_MISS_TICKS = 160
        const val MIN_PROJECTILE_SPEED = 0.15

        /** Whether players launched by a boosted wind charge still take fall damage. */
        const val KEEP_FALL_DAMAGE = true
        const val MIN_ENTITY_SPEED = 0.15

        /** Speed multiplier for tagged throwables launched from the offhand. */
        const val TAGGED_SPEED_MULT = 2.0
    }

    /** Wind charges launched by the mace, whose detonations get extra knockback. */
    private val boostedCharges = TrackedEntities()

    /** The player currently launching a tagged throwable via [launchOffhandTagged]; projectiles they own joining meanwhile get boosted. */
    private var launching: Player? = null

    /** Players knocked by a boosted wind charge; their fall-damage immunity is revisited on their next tick. */
    private val pendingFallReset = EntityState.flags()

    fun register() {
        NeoForge.EVENT_BUS.addListener(::onRightClickItem)
        NeoForge.EVENT_BUS.addListener(::onExplosionDetonate)
        NeoForge.EVENT_BUS.addListener(::onPlayerTick)
        NeoForge.EVENT_BUS.addListener(::onEntityJoin)
        CombatUnleashed.LOGGER.debug("MaceSystem registered")
    }

    private fun onPlayerTick(event: PlayerTickEvent.Post) {
        val player = event.entity as? ServerPlayer ?: return
        // remove clears the flag whatever follows, so each flag is acted on for one tick only.
        if (!pendingFallReset.remove(player)) return
        val cause = player.currentExplosionCause
        // Fall damage is restored only when the current explosion cause is a wind charge.
        if (cause?.type == EntityType.WIND_CHARGE && Config.KEEP_FALL_DAMAGE) {
            player.setIgnoreFallDamageFromCurrentImpulse(false)
        }
    }

    // ---- Mace ----

    private fun onRightClickItem(event: PlayerInteractEvent.RightClickItem) {
        // Only the main-hand use of a mace is handled, so the off-hand event for the same click
        // never runs the parry twice.
        if (event.hand != InteractionHand.MAIN_HAND || event.itemStack.item != Items.MACE) return

        val player = event.entity
        val level = event.level
        val offhand = player.getItemInHand(InteractionHand.OFF_HAND)
        if (!Vanilla.claimUse(event, InteractionResult.SUCCESS)) return
        // The cooldown check comes after claimUse, so a click during cooldown still goes through
        // claimUse but does nothing more.
        if (player.cooldowns.isOnCooldown(Items.MACE)) return

        PlayerAnims.play(player, PlayerAnims.PARRY_MACE)
        // A held shield disables the parry; the offhand launch still happens.
        val damage = if (CombatEffects.hasShield(player)) null else doParry(player)
        // The launch runs whether or not the parry ran or hit anything.
        val boosted = launchOffhand(player, level, offhand)

        if (damage != null) PhotonFx.burst(player, FxId.PARRY)
        // With only a launch, the effect plays with damage 0.0.
        if ((damage != null || boosted) && player is ServerPlayer) ParryFx.play(player, damage ?: 0.0)
        // At 20 ticks per second, 40 ticks is 2 s and 160 ticks is 8 s. A launch-only use, or a
        // shield-blocked one, gets the long miss cooldown.
        val cooldown = if (damage != null) Config.PARRY_COOLDOWN_HIT_TICKS else Config.PARRY_COOLDOWN_MISS_TICKS
        player.cooldowns.addCooldown(Items.MACE, cooldown)
    }

    /** Launch the offhand throwable; returns `true` if anything launched. */
    private fun launchOffhand(player: Player, level: Level, offhand: ItemStack): Boolean = when {
        offhand.item == Items.ENDER_PEARL -> {
            launchOffhandPearl(player, level, offhand)
            true
        }
        offhand.item == Items.WIND_CHARGE -> {
            launchOffhandWindCharge(player, level, offhand)
            true
        }
        else -> launchOffhandTagged(player, level, offhand)
    }

    /** Use a throwable-tagged offhand item; projectiles it spawns are boosted in [onEntityJoin]. Items without the tag are left alone. */
    private fun launchOffhandTagged(player: Player, level: Level, stack: ItemStack): Boolean {
        if (!stack.item.isIn(ModTags.THROWABLES)) return false
        launching = player
        val result = try {
            stack.use(level, player, InteractionHand.OFF_HAND)
        } finally {
            // Cleared in finally so a throwing use cannot leave later joining projectiles boosted.
            launching = null
        }
        val used = result.`object`
        // use may hand back a different stack; it replaces the offhand item so the result is kept.
        if (used !== stack) player.setItemInHand(InteractionHand.OFF_HAND, used)
        return result.result.consumesAction()
    }

    /** Speed up projectiles spawned by the launching player during [launchOffhandTagged]. */
    private fun onEntityJoin(event: EntityJoinLevelEvent) {
        if (event.level.isClientSide) return
        val launcher = launching ?: return
        val projectile = event.entity as? Projectile ?: return
        // Identity check: only projectiles owned by the launching player are boosted, not others
        // joining during the same call.
        if (projectile.owner !== launcher) return
        // A velocity of 1.5 becomes 3.0.
        projectile.deltaMovement = projectile.deltaMovement.scale(Config.TAGGED_SPEED_MULT)
        Vanilla.markMoved(projectile)
        markBoosted(projectile)
    }

    /** Parry projectiles in front, sending them along the player's look direction, and launch airborne living entities. Returns the strongest parried arrow's speed-scaled damage, or `null` when nothing was parried. */
    private fun doParry(player: Player): Double? {
        val look = CombatMath.lookDirection(player)
        // The look vector plus 0.25 upward; looking level along (0,0,1) gives (0,0.25,1).
        val lift = look.add(0.0, Config.PARRY_LIFT, 0.0)
        var parried = false
        var damage = 0.0
        // The filter accepts everything; the branches below decide what is parried.
        for (target in Parry.targetsInFront(player, Config.PARRY_DEPTH, Config.PARRY_RADIUS) { true }) {
            if (CombatMath.isProjectile(target)) {
                val current = CombatMath.speed(target)
                // Projectiles slower than 0.15 are skipped and do not count as parried.
                if (current < Config.MIN_PROJECTILE_SPEED) continue
                // Uses the speed before the boost: speed 3.0 with base damage 2.0 gives 6.0. The
                // largest over all arrows is kept.
                if (target is AbstractArrow) damage = maxOf(damage, current * target.baseDamage)
                // The new direction is the player's look, not a reflection. Speed 2.0 leaves at
                // 5.0.
                target.deltaMovement = look.scale(current * Config.PROJECTILE_PARRY_SPEED_MULT)
                Vanilla.markMoved(target)
                (target as Projectile).setOwner(player)
                markBoosted(target)
                parried = true
            } else if (target is LivingEntity && !target.onGround()) {
                // Airborne entities moving slower than 0.15 are left alone.
                if (CombatMath.trueSpeed(target) < Config.MIN_ENTITY_SPEED) continue
                // Falling speed 0.4 gives 1.0; 0.1 gives 0.25, raised to 0.5; 2.0 gives 5.0,
                // capped at 3.0.
                val kb = (CombatMath.fallingSpeed(target) * Config.ENTITY_PARRY_SPEED_MULT)
                    .coerceIn(Config.MIN_ENTITY_LAUNCH, Config.MAX_ENTITY_LAUNCH)
                CombatMath.launch(target, lift, kb)
                parried = true
            }
        }
        // Returns 0.0, not null, when only non-arrow targets were parried, so callers still see a
        // hit.
        return if (parried) damage else null
    }

    // ---- Ender pearl / wind charge ----

    private fun launchOffhandPearl(player: Player, level: Level, stack: ItemStack) {
        val pearl = ThrownEnderpearl(level, player).apply {
            // Speed 1.5 × 1.5 = 2.25, with inaccuracy 1.0.
            shootFromRotation(player, player.xRot, player.yRot, 0.0f, Config.BASE_THROW_VELOCITY * Config.PEARL_SPEED_MULT, 1.0f)
            // The boosted pearl flies straight.
            setNoGravity(true)
        }
        level.addFreshEntity(pearl)
        markBoosted(pearl)
        // Creative players keep the item.
        if (!player.abilities.instabuild) stack.shrink(1)
    }

    /** Tell tracking clients this entity was boosted so it glows. */
    private fun markBoosted(entity: Entity) {
        PacketDistributor.sendToPlayersTrackingEntity(entity, BoostGlowPayload(entity.id))
    }

    /** Launch the offhand wind charge faster and track it so its detonation gets extra knockback. */
    private fun launchOffhandWindCharge(player: Player, level: Level, stack: ItemStack) {
        if (level is ServerLevel) boostedCharges.prune(level)
        // Spawns at eye height.
        val charge = WindCharge(player, level, player.x, player.eyeY, player.z).apply {
            // Speed 1.5 × 2.0 = 3.0.
            shootFromRotation(player, player.xRot, player.yRot, 0.0f, Config.BASE_THROW_VELOCITY * Config.WIND_CHARGE_SPEED_MULT, 1.0f)
        }
        level.addFreshEntity(charge)
        markBoosted(charge)
        boostedCharges.add(charge)
        if (!player.abilities.instabuild) stack.shrink(1)
    }

    /** A boosted wind charge's detonation pushes every affected entity further away from its center. */
    private fun onExplosionDetonate(event: ExplosionEvent.Detonate) {
        val source = event.explosion.directSourceEntity ?: return
        // Only detonations whose direct source is a tracked charge get extra knockback.
        if (!boostedCharges.contains(source)) return
        val center = event.explosion.center()

        for (entity in event.affectedEntities) {
            // Players are flagged even when skipped below; onPlayerTick clears the flag on their
            // next tick.
            if (entity is Player) pendingFallReset.add(entity)
            val dir = entity.position().subtract(center)
            // An entity at the center has no direction to normalize. A squared length of 1.0E-4 is
            // 0.01 blocks.
            if (dir.lengthSqr() < 1.0E-4) continue
            // 1.0 is added to the current motion, pointing away from the center.
            entity.deltaMovement = entity.deltaMovement.add(dir.normalize().scale(Config.WIND_CHARGE_EXTRA_KNOCKBACK))
            Vanilla.markMoved(entity)
        }
        // Untracked after its first detonation, so extra knockback applies once.
        boostedCharges.remove(source)
    }
}
