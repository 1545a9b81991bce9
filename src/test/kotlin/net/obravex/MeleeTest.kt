/*
 * Tests melee weapons: damage and speed by tier, how an item's weapon family is chosen and changed
 * by a tag reload, sword combos with their knockback, slows and decay, greatsword slams into
 * shields, dagger hits, missed-swing slows and sounds, hit bursts, and the clearing of state on
 * logout or entity replacement. hit() and strike() reset position, health and velocity each time,
 * so every knockback they return comes from that one blow alone.
 */
package net.obravex

import com.lowdragmc.photon.client.fx.FXHelper
import java.net.URLClassLoader
import kotlin.io.path.*
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries.ITEM
import net.minecraft.resources.ResourceLocation.fromNamespaceAndPath as id
import net.minecraft.tags.TagLoader
import net.minecraft.world.InteractionHand.*
import net.minecraft.world.effect.MobEffects.*
import net.minecraft.world.entity.*
import net.minecraft.world.entity.ai.attributes.Attributes.*
import net.minecraft.world.item.*
import net.minecraft.world.item.Items.*
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.common.NeoForge.EVENT_BUS
import net.neoforged.neoforge.event.TagsUpdatedEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent
import net.obravex.TestGame.mc
import net.obravex.TestGame.tick
import net.obravex.combat.*
import net.obravex.combat.WeaponFamily.*
import net.obravex.item.*
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class MeleeTest {
    private val p get() = TestGame.player
    /**
     * About 0.267, the knockback expected from an ordinary hit in a combo. A finisher gives 0.8
     * and an unarmed hit gives 0.4.
     */
    private val kb = 0.4 * 2 / 3

    @BeforeEach fun reset() = TestGame.reset()

    /**
     * The zombie stands 1.5 blocks ahead of the player and faces back toward it (yaw 180).
     */
    private fun zombie(i: Item = AIR) = TestGame.spawn(EntityType.ZOMBIE, .5, .0, 2.0, 180f).also { it.setItemInHand(MAIN_HAND, ItemStack(i)) }

    /** The player hits [e], set 1.5 ahead at rest; returns its knockback. */
    private fun hit(e: LivingEntity): Double {
        e.setPos(.5, .0, 2.0); e.health = 20f; e.deltaMovement = Vec3.ZERO; mc.startAttack(); return e.deltaMovement.z
    }

    /** [e] strikes the player; returns the player's knockback. */
    private fun strike(e: Mob): Double { p.deltaMovement = Vec3.ZERO; e.doHurtTarget(p); p.health = 20f; return -p.deltaMovement.z }

    /**
     * Returns the amount of the obravex:<s>_slow movement-speed modifier, or null when there is
     * none.
     */
    private fun slow(e: LivingEntity, s: String = "attack") = e.getAttribute(MOVEMENT_SPEED)!!.getModifier(id("obravex", s + "_slow"))?.amount()

    private fun hold(i: Item) = TestGame.hold(MAIN_HAND, i)

    private fun shield() { TestGame.hold(OFF_HAND, SHIELD); p.startUsingItem(OFF_HAND) }

    private fun logout() = EVENT_BUS.post(PlayerLoggedOutEvent(p))

    @Test fun `weapons by tier`() = Tiers.entries.forEach { t ->
        val n = t.name.lowercase(); val b = t.attackDamageBonus.toDouble()
        // A dagger has the tier bonus / 2 + 2 damage and speed 3.2, and a greatsword has bonus + 5
        // and speed 0.84. With a bonus of 2 that is 3 and 7.
        for ((i, d, s) in listOf(Triple(ModItems.DAGGERS[n]!!.get(), b / 2 + 2, 3.2), Triple(ModItems.GREATSWORDS[n]!!.get(), b + 5, .84))) {
            hold(i); assertEquals(d, p.getAttributeValue(ATTACK_DAMAGE), 1e-9); assertEquals(s, p.getAttributeValue(ATTACK_SPEED), 1e-9)
        }
    }

    @Test fun `profile order and tag reload`() {
        fun reg(n: String, i: Item) = Registry.register(ITEM, id("t", n), i)
        fun sword(n: String, s: Float) = reg(n, SwordItem(Tiers.IRON, Item.Properties().attributes(SwordItem.createAttributes(Tiers.IRON, 3, s))))
        val a = reg("a", GreatswordItem(Tiers.IRON, Item.Properties()))
        val f = WeaponProfiles::familyOf
        // Expected families in order: a GreatswordItem, a DaggerItem registered with a
        // greatsword-style name, a SwordItem named c_greatsword, an unnamed SwordItem with -3
        // speed, the iron sword, and the shield (null).
        assertEquals(listOf(GREATSWORD, DAGGER, GREATSWORD, GREATSWORD, SWORD, null),
            listOf(a, reg("b_greatsword", DaggerItem(Tiers.IRON, Item.Properties())), sword("c_greatsword", -2.4f), sword("d", -3f), IRON_SWORD, SHIELD).map(f))
        val dir = createTempDirectory("t")
        dir.resolve("data/obravex/tags/item").createDirectories().resolve("swords.json").writeText("""{"values":["t:a"]}""")
        val th = Thread.currentThread(); val cl = th.contextClassLoader
        fun reload(l: ClassLoader) { th.contextClassLoader = l; TagLoader.loadAll(); EVENT_BUS.post(TagsUpdatedEvent()) }
        // The class loader has a null parent, so the reload sees only the temp data pack, whose
        // obravex:swords tag lists t:a. After the reload, a counts as SWORD. The finally block
        // reloads with the original loader so later tests see normal tags.
        try { reload(URLClassLoader(arrayOf(dir.toUri().toURL()), null)); assertEquals(SWORD, f(a)) } finally { reload(cl) }
    }

    @Test fun `sword combo`() {
        hold(IRON_SWORD); val z = zombie()
        repeat(3) { assertEquals(kb, hit(z), 1e-6); tick(7) }
        assertEquals(-.5, slow(z, "target"))
        // Three hits 7 ticks apart each give kb and put -0.5 target_slow on the zombie. After a
        // 400 ms pause, the fourth hit is a finisher at 0.8 and tilts the camera pitch.
        Thread.sleep(400); assertEquals(.8, hit(z), 1e-6); tick()
        assertNotEquals(0f, mc.gameRenderer.pitch)
        val a = zombie(IRON_SWORD); z.discard(); shield()
        repeat(3) { tick(7); strike(a) }
        // A sword-armed zombie's first three strikes leave the raised shield up. The fourth
        // disables it for 100 ticks.
        assertTrue(p.isUsingItem); tick(7); strike(a)
        assertFalse(p.isUsingItem); assertEquals(100, p.cooldowns.getRemaining(SHIELD))
    }

    @Test fun `combo decay`() {
        hold(IRON_SWORD); val z = zombie()
        // The idle gaps are 50 and 51 ticks, counting the 7 ticks already spent. After 50 the
        // fourth hit is still a 0.8 finisher. After 51 the combo has reset and the hit is
        // ordinary.
        for ((idle, k) in listOf(50 to .8, 51 to kb)) { repeat(3) { hit(z); tick(7) }; tick(idle - 7); assertEquals(k, hit(z), 1e-6); tick(7) }
    }

    @Test fun `greatsword slam`() {
        val z = zombie(ModItems.GREATSWORDS["iron"]!!.get()); shield()
        // Each greatsword strike on the shield gives kb. By the third the player has -0.5
        // target_slow and level-1 slowness and mining fatigue for 60 ticks, the shield is disabled
        // for 100 ticks and the last sound is the vanilla crit.
        repeat(3) { tick(7); assertEquals(kb, strike(z), 1e-6) }
        assertEquals(-.5, slow(p, "target"))
        for (e in listOf(MOVEMENT_SLOWDOWN, DIG_SLOWDOWN)) assertEquals(1 to 60, p.getEffect(e).let { it.amplifier to it.duration })
        assertFalse(p.isUsingItem); assertEquals(100, p.cooldowns.getRemaining(SHIELD))
        assertEquals("minecraft:entity.player.attack.crit", TestGame.soundsPlayed().last())
        val y = p.deltaMovement.y; tick()
        // Gravity would give (y - 0.08) × 0.98, and the slam adds exactly -0.6 on top of that.
        assertEquals(-.6, p.deltaMovement.y - (y - .08) * .98, 1e-6)
    }

    @Test fun `dagger and one-tick knockback`() {
        hold(ModItems.DAGGERS["iron"]!!.get()); val z = zombie()
        // Dagger hits cause no knockback and no target slow, but the next tick the player has
        // -0.375 attack_slow. Bare hands then give 0.4.
        assertEquals(.0, hit(z)); assertEquals(.0, hit(z)); assertNull(slow(z, "target"))
        tick(); assertEquals(-.375, slow(p)!!, 1e-9)
        hold(AIR); assertEquals(.4, hit(z), 1e-6)
    }

    @Test fun `missed swings`() {
        // The logout starts from fresh state. A missed swing keeps -0.5 attack_slow for 14 ticks
        // and loses it on the 15th.
        logout(); hold(IRON_SWORD); mc.startAttack(); tick(14)
        assertEquals(-.5, slow(p)); tick(); assertNull(slow(p))
        repeat(2) { mc.startAttack(); tick(7) }
        // After two more misses, the fourth keeps its slow for 28 ticks. The swing sounds run 2,
        // 3, 4, 1.
        mc.startAttack(); tick(27); assertNotNull(slow(p)); tick(); assertNull(slow(p))
        assertEquals(listOf(2, 3, 4, 1).map { "obravex:sword_swing$it" }, TestGame.soundsPlayed())
    }

    @Test fun `slows scale with tier`() {
        // A wooden sword gives -0.25 for 6 ticks and a stone sword gives -1/3 for 8. Each slow is
        // gone one tick later.
        for ((i, f, t) in listOf(Triple(WOODEN_SWORD, -.25, 6), Triple(STONE_SWORD, -.5 / 1.5, 8))) {
            hold(i); mc.startAttack(); tick(t + 1); assertEquals(f, slow(p)!!, 1e-9); tick(); assertNull(slow(p))
        }
    }

    @Test fun `hit burst`() {
        hold(IRON_SWORD); val z = zombie(IRON_SWORD)
        hit(z); hit(z); tick(); hit(z); z.yRot = 0f; z.doHurtTarget(p)
        val at = FXHelper.live().filter { it.fx.id().path == "hit" }.map { it.root.position }
        val e = Vector3f(.5f, 1.62f, 1.6f)
        // Three player hits, two of them in the same tick, give two bursts at (0.5, 1.62, 1.6).
        // The zombie's strike on the player adds one at (0.5, 0.9, 0.5).
        assertEquals(listOf(e, e, Vector3f(.5f, .9f, .5f)).toString(), at.toString())
    }

    @Test fun `state cleanup`() {
        hold(IRON_SWORD); val z = zombie()
        repeat(3) { hit(z); tick(7) }
        // Logging out clears the combo, so the fourth hit is ordinary rather than a finisher.
        logout(); assertEquals(kb, hit(z), 1e-6)
        val a = zombie(IRON_SWORD); z.discard()
        repeat(3) { tick(7); strike(a) }
        // The new zombie takes the discarded one's UUID but must still start with a fresh combo.
        a.discard(); val b = zombie(IRON_SWORD); b.uuid = a.uuid; tick(7)
        assertEquals(kb, strike(b), 1e-6)
    }
}
