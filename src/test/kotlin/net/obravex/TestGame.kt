package net.obravex

import net.minecraft.client.Minecraft
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.neoforged.fml.ModLoader

/** The stand-in game with Combat Unleashed loaded once for every test, as FML and the game would load it. */
object TestGame {
    /**
     * Loading runs once, on first use of this object, and every test shares the result.
     */
    val mc: Minecraft = ModLoader.load("net.obravex.CombatUnleashed")
    val player: ServerPlayer get() = mc.serverPlayer
    val level: ServerLevel get() = player.serverLevel()

    /** Back to an empty world: other entities gone, the mod's timers run out, the player at the origin looking south. */
    fun reset() {
        level.allEntities.filter { it !== player }.forEach(Entity::discard)
        InteractionHand.entries.forEach { player.setItemInHand(it, ItemStack.EMPTY) }
        // Otherwise a parry raised in the last test would carry over.
        player.stopUsingItem()
        player.isShiftKeyDown = false
        player.abilities.instabuild = false
        // Yaw 0 faces south (+z), where the tests place mobs.
        player.moveTo(0.5, 0.0, 0.5, 0f, 0f)
        player.deltaMovement = Vec3.ZERO
        // These ticks let the mod's timers run out; cooldowns, health and sounds are reset
        // afterwards, so nothing from these ticks remains.
        tick(60)
        BuiltInRegistries.ITEM.forEach { player.cooldowns.addCooldown(it, 0) }
        player.health = player.maxHealth
        level.playedSounds.clear()
    }

    fun tick(times: Int = 1) = repeat(times) { mc.runTick() }

    /** Adds a fresh entity at the given feet position, facing [yaw]. */
    fun <T : Entity> spawn(type: EntityType<T>, x: Double, y: Double, z: Double, yaw: Float = 0f): T =
        type.create(level)!!.also {
            // The position is set before adding, so the entity joins the level at its spot.
            it.moveTo(x, y, z, yaw, 0f)
            level.addFreshEntity(it)
        }

    fun hold(hand: InteractionHand, item: net.minecraft.world.item.Item) = player.setItemInHand(hand, ItemStack(item))

    fun soundsPlayed(): List<String> = level.playedSounds.map { it.sound.location.toString() }
}
