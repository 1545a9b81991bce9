/*
 * Tests crossbow bolts, melee and thrown tridents, and tridents against a raised shield. It checks
 * the damage dealt, the knockback strength of each hit, the player's recoil and pull, cooldowns
 * and sounds. Health expectations are written as 20 minus the damage split into its scaled parts.
 */
package net.obravex

import net.minecraft.core.registries.Registries
import net.minecraft.sounds.*
import net.minecraft.world.InteractionHand.*
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.projectile.*
import net.minecraft.world.item.*
import net.minecraft.world.item.enchantment.Enchantments
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent
import net.obravex.TestGame.hold
import net.obravex.TestGame.level
import net.obravex.TestGame.mc
import net.obravex.TestGame.player
import net.obravex.TestGame.tick
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.*

class CrossbowTridentTest {
    // Reading mc initialises TestGame before the listener is added. Because this is a companion
    // object, the list and its single listener are shared by every test, and reset clears the
    // list.
    companion object { val kb = mutableListOf<Float>().also { l -> mc; NeoForge.EVENT_BUS.addListener(LivingKnockBackEvent::class.java) { l += it.strength } } }
    @BeforeEach fun reset() { TestGame.reset(); kb.clear() }
    private fun zombie(z: Double = 4.5) = TestGame.spawn(EntityType.ZOMBIE, 0.5, 0.0, z)
    private fun loyal() = ItemStack(Items.TRIDENT).apply { enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.LOYALTY), 1) }
    private fun arrows() = level.allEntities.filterIsInstance<Arrow>()
    private fun speed() = player.deltaMovement.length()

    @Test fun `crossbow bolt`() {
        val z = zombie(); hold(OFF_HAND, Items.CROSSBOW); mc.startUseItem()
        // Using an offhand crossbow fires a single arrow with base damage 3.0 and sets the
        // player's z velocity to -1.0.
        assertEquals(3.0, arrows().single().baseDamage)
        assertEquals(-1.0, player.deltaMovement.z, 1e-9)
        tick(3)
        // Three ticks later the zombie has lost 10 × 0.984 health, and the one knockback has
        // strength 0.8.
        assertEquals(20 - 10 * 0.984f, z.health, 1e-4f)
        assertEquals(listOf(0.8f), kb)
    }

    @Test fun `recoil once a tick, boost once an arrow`() {
        // Two uses in one tick fire two arrows but apply -1.0 recoil only once. A use in the next
        // tick adds another -1.0.
        hold(MAIN_HAND, Items.CROSSBOW); mc.startUseItem(); mc.startUseItem()
        assertEquals(-1.0, player.deltaMovement.z, 1e-9)
        assertEquals(listOf(3.0, 3.0), arrows().map { it.baseDamage })
        tick(); val v = player.deltaMovement.z; mc.startUseItem()
        assertEquals(v - 1, player.deltaMovement.z, 1e-9)
        val z = zombie(-4.5); val a = arrows()[0]
        // The same arrow hits twice and then a plain 2.0-damage arrow hits once. Knockback is 0.8
        // only for the first of the boosted hits, then 0.4 and 0.4.
        repeat(2) { z.hurt(level.damageSources().arrow(a, player), 1f); tick() }
        hold(MAIN_HAND, Items.AIR)
        val plain = Arrow(level, player, ItemStack(Items.ARROW)).also(level::addFreshEntity)
        assertEquals(2.0, plain.baseDamage)
        z.hurt(level.damageSources().arrow(plain, player), 1f)
        assertEquals(listOf(0.8f, 0.4f, 0.4f), kb)
    }

    @Test fun `trident hits`() {
        val a = zombie(2.5); hold(MAIN_HAND, Items.TRIDENT); mc.startAttack()
        // A melee trident hit takes 9 × 0.984 plus 9 × 0.016 × 0.6. The thrown loyalty trident
        // below does the same with 8.
        assertEquals(20 - 9 * 0.984f - 9 * 0.016f * 0.6f, a.health, 1e-4f)
        a.discard(); player.setItemInHand(MAIN_HAND, loyal())
        val b = zombie(); mc.startUseItem(); tick(3)
        assertEquals(20 - 8 * 0.984f - 8 * 0.016f * 0.6f, b.health, 1e-4f)
        assertEquals(listOf(1.2f, 1.2f, 0.4f), kb)
        // Knockback strengths are 1.2, 1.2 and 0.4, and the zombie ends up moving at exactly 0.6.
        assertEquals(0.6, b.deltaMovement.length(), 1e-6)
    }

    @Test fun `unreduced hit on a shield, pull ends`() {
        hold(OFF_HAND, Items.SHIELD); mc.startUseItem()
        val t = zombie()
        // A thrown trident against a raised shield takes the full 8 health. It also puts the
        // shield on a 50-tick cooldown and stops the player using it.
        player.hurt(level.damageSources().trident(ThrownTrident(level, t, loyal()), t), 8f)
        assertEquals(12f, player.health)
        assertEquals(50, player.cooldowns.getRemaining(Items.SHIELD))
        assertFalse(player.isUsingItem)
        // The next tick the player moves at 0.6. That speed ends when the player moves to z 3.0
        // and also when the thrower is discarded.
        tick(); assertEquals(0.6, speed(), 1e-6)
        player.setPos(0.5, 0.0, 3.0); tick(); assertNotEquals(0.6, speed(), 1e-3)
        t.discard(); player.setPos(0.5, 0.0, 0.5); tick(); assertNotEquals(0.6, speed(), 1e-3)
    }

    @Test fun `trident throw`() {
        hold(MAIN_HAND, Items.TRIDENT); mc.startUseItem()
        // A plain trident throw sets a 100-tick cooldown and plays one sound at the trident's
        // position. A loyalty trident sets 300.
        assertEquals(100, player.cooldowns.getRemaining(Items.TRIDENT))
        val t = level.allEntities.last()
        assertEquals(t.position(), level.playedSounds.single().position)
        // A zero-length cooldown clears the first one so the second throw isn't blocked.
        player.setItemInHand(MAIN_HAND, loyal()); player.cooldowns.addCooldown(Items.TRIDENT, 0); mc.startUseItem()
        assertEquals(300, player.cooldowns.getRemaining(Items.TRIDENT))
        // A vanilla TRIDENT_THROW played through the level must also come out as
        // obravex:trident_throw.
        level.playSound(null, 0.0, 0.0, 0.0, SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1f, 1f)
        assertEquals(listOf("obravex:trident_throw", "obravex:trident_throw"), TestGame.soundsPlayed())
    }

    @Test fun `trident swing`() {
        // Two swings 7 ticks apart must each play trident_swing once.
        hold(MAIN_HAND, Items.TRIDENT); repeat(2) { mc.startAttack(); tick(7) }
        assertEquals(2, TestGame.soundsPlayed().count { it == "obravex:trident_swing" })
    }
}
