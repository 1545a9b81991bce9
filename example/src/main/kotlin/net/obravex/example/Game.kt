/*
 * Loads the mod through ModLoader, takes the server player and its level, and then reads standard
 * input one line at a time. Each line runs one action on the player, the level or the client.
 * Lines that start with "/" go to chat whole. Other lines are matched on their first
 * whitespace-separated word. A branch whose word count or numbers don't parse falls through to
 * "Unknown input". The loop ends on "quit" or at end of input, and both paths reach mc.disconnect.
 */
package net.obravex.example

import net.minecraft.client.Minecraft
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.player.Player
import net.minecraft.world.entity.projectile.Projectile
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.AABB
import net.neoforged.fml.ModLoader

/**
 * Starts the stand-in game with Combat Unleashed and plays the local player from standard input, one line per action.
 */
fun main() {
    val mc = ModLoader.load("net.obravex.CombatUnleashed")
    val player = mc.serverPlayer
    val level = player.serverLevel()
    println("Ready. Type /commands, hold, use, attack, hit, sneak, look, summon, tick, status or quit.")
    while (true) {
        // At end of input, readlnOrNull returns null, which breaks the loop. Trimming turns a
        // whitespace-only line into an empty one.
        val line = readlnOrNull()?.trim() ?: break
        // Splitting an empty line still gives one empty word, so words[0] exists in every branch
        // below.
        val words = line.split(Regex("\\s+"))
        when {
            line.isEmpty() -> continue
            line.startsWith("/") -> mc.chat(line)
            // Takes exactly three words. "off" selects the offhand, and any other second word
            // selects the main hand, for example "hold main minecraft:iron_sword".
            words[0] == "hold" && words.size == 3 -> {
                val hand = if (words[1] == "off") InteractionHand.OFF_HAND else InteractionHand.MAIN_HAND
                player.setItemInHand(hand, ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[2]))))
            }
            words[0] == "use" -> mc.startUseItem()
            words[0] == "attack" -> mc.startAttack()
            // Looks for living Mobs inside the player's box widened by 8 blocks on every side and
            // makes the nearest one (by squared distance) attack the player. The message prints
            // only when no mob is found.
            words[0] == "hit" -> level.getEntitiesOfClass(Mob::class.java, player.boundingBox.inflate(8.0)) { it.isAlive }
                .minByOrNull { it.distanceToSqr(player) }?.doHurtTarget(player) ?: println("No mob in reach")
            words[0] == "sneak" -> player.isShiftKeyDown = !player.isShiftKeyDown
            // The all() guard makes the two toFloat calls below succeed. The first number is yaw
            // and the second is pitch.
            words[0] == "look" && words.size == 3 && words.drop(1).all { it.toFloatOrNull() != null } -> {
                player.yRot = words[1].toFloat()
                player.xRot = words[2].toFloat()
            }
            // The form is summon <entity id> <distance> [held item]. The entity is looked up by
            // holder, so an unknown id becomes null through orElse(null).
            words[0] == "summon" && words.size >= 3 && words[2].toDoubleOrNull() != null -> {
                val entity = BuiltInRegistries.ENTITY_TYPE.getHolder(ResourceLocation.parse(words[1])).orElse(null)?.value()?.create(level)
                if (entity == null) println("Unknown entity ${words[1]}") else {
                    // Places the entity the given distance along the look direction from the eyes.
                    // For example, eyes at (0.5, 1.62, 0.5) looking along +z with distance 3 give
                    // (0.5, 1.62, 3.5).
                    val at = player.eyePosition.add(player.lookAngle.scale(words[2].toDouble()))
                    // Adding 180 to the yaw and negating the pitch turn the entity back toward the
                    // player.
                    entity.moveTo(at.x, at.y, at.z, player.yRot + 180f, -player.xRot)
                    if (entity is Mob && words.size > 3) entity.setItemSlot(EquipmentSlot.MAINHAND, ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[3]))))
                    // Projectiles are aimed from the spawn point at the player's eye height with
                    // speed 1.5 and no spread, before addFreshEntity adds them.
                    if (entity is Projectile) entity.shoot(player.x - at.x, player.eyeY - at.y, player.z - at.z, 1.5f, 0f)
                    level.addFreshEntity(entity)
                }
            }
            // Takes an optional integer count that defaults to 1. Any other second word falls
            // through to "Unknown input".
            words[0] == "tick" && (words.size == 1 || words[1].toIntOrNull() != null) -> repeat(words.getOrNull(1)?.toInt() ?: 1) {
                val start = System.nanoTime()
                mc.runTick()
                // Sleeps for whatever is left of 50 ms. A tick that took 12 ms sleeps 38 ms, and
                // one that took more than 50 ms sleeps 0.
                Thread.sleep(maxOf(0L, 50L - (System.nanoTime() - start) / 1_000_000))
            }
            // Lists every entity in a 128-block cube centred on the player. Living entities add
            // their health to one decimal and their held items, and players also add their
            // cooldowns.
            words[0] == "status" -> level.getEntities(null, AABB(player.position(), player.position()).inflate(64.0)) { true }.forEach {
                val held = (it as? LivingEntity)?.let { e -> " health %.1f main %s off %s".format(e.health, e.mainHandItem, e.offhandItem) } ?: ""
                val cooldowns = (it as? Player)?.let { p -> " cooldowns ${p.cooldowns}" } ?: ""
                println("$it motion %s$held$cooldowns".format(it.deltaMovement))
            }
            words[0] == "quit" -> break
            else -> println("Unknown input: $line")
        }
    }
    mc.disconnect()
}
