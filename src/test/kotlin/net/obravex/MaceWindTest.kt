/*
 * Tests what the mace and wind charges do. The mace parries arrows and nearby entities, and when
 * something is held in the offhand it launches that instead. Sneaking with a wind charge makes a
 * dash, and a thrown wind charge floats and holds or deflects projectiles. The file also covers
 * the time limit on suspended projectiles and the point-to-segment distance helper. at() spawns an
 * entity with a set velocity, arrow() fires one toward +z at speed 1, and float() throws an
 * offhand wind charge and returns it after 7 ticks.
 */
package net.obravex

import com.lowdragmc.photon.client.fx.FXHelper
import com.zigythebird.playeranim.animation.PlayerAnimationController as Anim
import com.zigythebird.playeranim.api.PlayerAnimationAccess.getPlayerAnimationLayer
import net.minecraft.resources.ResourceLocation.parse
import net.minecraft.world.InteractionHand.*
import net.minecraft.world.entity.*
import net.minecraft.world.entity.EntityType.*
import net.minecraft.world.entity.projectile.*
import net.minecraft.world.entity.projectile.windcharge.WindCharge
import net.minecraft.world.item.*
import net.minecraft.world.phys.Vec3
import net.obravex.TestGame.hold
import net.obravex.TestGame.tick
import net.obravex.combat.wind.SuspensionManager.suspend
import net.obravex.util.CombatMath.distanceToSegmentSqr as d
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.*

class MaceWindTest {
    val p get() = TestGame.player
    val lv get() = TestGame.level
    val m = Items.MACE
    val wc = Items.WIND_CHARGE

    @BeforeEach fun r() = TestGame.reset()
    fun use() = TestGame.mc.startUseItem()
    fun n(s: String) = TestGame.soundsPlayed().count { it.endsWith(s) }
    fun live(s: String) = FXHelper.live().any { it.fx.id().path == s }
    fun glows(e: Entity) = TestGame.mc.renderBuffers().bufferSource().vertices().any { it.entity?.id == e.id }
    fun anim() = (getPlayerAnimationLayer(TestGame.mc.player, parse("obravex:weapon")) as Anim).currentAnimation.path
    fun z(z: Double) = Vec3(0.0, 0.0, z)
    fun y(y: Double) = Vec3(0.0, y, 0.0)
    fun <T : Entity> at(t: EntityType<T>, z: Double, v: Vec3, y: Double = 1.5, x: Double = 0.5) = TestGame.spawn(t, x, y, z).apply { deltaMovement = v }
    fun arrow(z: Double, y: Double = 2.0) = Arrow(lv, p, ItemStack(Items.ARROW)).apply { setPos(0.5, y, z); shoot(0.0, 0.0, 1.0, 1f, 0f); lv.addFreshEntity(this) }
    inline fun <reified T> one() = lv.allEntities.filterIsInstance<T>().last()
    // Clears the wind charge cooldown first, so float() works even right after an earlier throw.
    fun float(): WindCharge { free(wc); hold(OFF_HAND, wc); use(); tick(7); return one() }
    fun spd(e: Entity) = e.deltaMovement.length()
    fun cd(i: Item) = p.cooldowns.getRemaining(i)
    // Adding a zero-length cooldown clears the item's remaining cooldown.
    fun free(i: Item = m) = p.cooldowns.addCooldown(i, 0)

    @Test fun `mace parry`() {
        hold(MAIN_HAND, m)
        val a = at(ARROW, 3.0, z(-1.5)).apply { baseDamage = 6.0 }
        val pig = at(PIG, 4.0, y(-0.4), 2.0)
        use()
        // An arrow coming in at -1.5 is sent back at +3.75 (2.5 times its speed, reversed) and now
        // belongs to the player. A pig falling at -0.4 two blocks up is sent off upward at speed
        // 1.0. The mace cooldown is 40 and the parry sound has pitch 0.8.
        assertEquals(z(3.75), a.deltaMovement)
        assertTrue(a.owner === p && spd(pig) == 1.0 && pig.deltaMovement.y > 0)
        assertEquals(40, cd(m))
        assertEquals(0.8f, lv.playedSounds.single { it.sound.location.path == "parry" }.pitch)
        tick()
        assertTrue(glows(a) && live("parry"))
        assertEquals("animation.player.parry_mace", anim())
    }

    @Test fun `parry rules`() {
        hold(MAIN_HAND, m); hold(OFF_HAND, Items.ARROW)
        val a = at(ARROW, 3.0, z(-0.14))
        val pig = at(PIG, 4.0, y(-0.14), 2.0)
        use()
        // At 0.14 nothing is touched. The cooldown is 160, no parry sound plays and the offhand
        // arrow is kept.
        assertEquals(z(-0.14), a.deltaMovement)
        assertEquals(y(-0.14), pig.deltaMovement)
        assertEquals(160, cd(m))
        assertTrue(n("parry") == 0 && p.offhandItem.`is`(Items.ARROW))
        free()
        a.deltaMovement = z(-0.15); pig.deltaMovement = z(0.15)
        val fast = at(PIG, 2.5, y(-2.0), 2.0, 2.0)
        use()
        // At 0.15 the arrow goes back at 0.375 and the pig at 0.5, while a pig falling at 2.0 is
        // launched at 3.0. A successful parry gives cooldown 40.
        assertEquals(z(0.375), a.deltaMovement)
        assertTrue(spd(pig) == 0.5 && spd(fast) == 3.0 && cd(m) == 40)
    }

    @Test fun `offhand launches`() {
        hold(MAIN_HAND, m); hold(OFF_HAND, Items.ENDER_PEARL); use()
        val pearl = one<ThrownEnderpearl>()
        // An offhand ender pearl leaves at about 2.25 with gravity off and is used up, and the
        // mace goes on cooldown 160. A snowball leaves at about 3.0.
        assertEquals(2.25, spd(pearl), 0.2)
        assertTrue(pearl.isNoGravity && p.offhandItem.isEmpty && cd(m) == 160)
        free(); hold(OFF_HAND, Items.SNOWBALL); use()
        val sb = one<Snowball>()
        assertEquals(3.0, spd(sb), 0.2)
        val pig = TestGame.spawn(PIG, 2.0, 0.0, 0.5)
        // In creative, looking straight down, the wind charge leaves at about 3.0 and isn't used
        // up. It pushes the pig at x 2 to more than 1.2 in x, and one tick later the player's
        // explosion cause is that wind charge.
        free(); p.abilities.instabuild = true; p.xRot = 90f; hold(OFF_HAND, wc); use()
        assertEquals(3.0, spd(one<WindCharge>()), 0.2)
        assertTrue(p.offhandItem.`is`(wc))
        tick()
        assertTrue(pig.deltaMovement.x > 1.2 && glows(sb))
        tick()
        assertTrue(p.currentExplosionCause.type == WIND_CHARGE && !p.isIgnoringFallDamageFromCurrentImpulse)
    }

    @Test fun `wind dash`() {
        hold(MAIN_HAND, wc); p.isShiftKeyDown = true; use()
        // Sneaking with a main-hand wind charge makes a dash with cooldown 100, one throw sound,
        // the dash effect and the dash animation. After 100 ms and 5 ticks the z velocity is
        // exactly 1.0 with the fov widened. It drops the next tick, and the effect ends within 20
        // more.
        assertEquals(100, cd(wc))
        tick()
        assertTrue(n("charge.throw") == 1 && live("dash"))
        assertEquals("animation.player.dash", anim())
        Thread.sleep(100); tick(5)
        assertTrue(p.deltaMovement.z == 1.0 && TestGame.mc.gameRenderer.fov > 71)
        tick()
        assertTrue(p.deltaMovement.z < 1)
        tick(20)
        assertFalse(live("dash"))
    }

    @Test fun `float throw`() {
        val c = float()
        // The thrown charge stops between z 7.2 and 7.8 and stays there 35 more ticks, with
        // idle_air played twice. A snowball thrown while a wind charge is in the offhand also ends
        // up at rest.
        assertTrue(c.deltaMovement == Vec3.ZERO && c.z in 7.2..7.8 && live("float"))
        tick(35)
        assertTrue(c.z in 7.2..7.8 && n("idle_air") == 2)
        hold(MAIN_HAND, Items.SNOWBALL); hold(OFF_HAND, wc); use(); tick(7)
        assertEquals(Vec3.ZERO, one<Snowball>().deltaMovement)
    }

    @Test fun `held projectiles`() {
        var c = float()
        // An arrow 1.2 behind the charge at its height removes the charge, keeps going forward and
        // plays ricochet once. A snowball coming from ahead also removes it, and so does a pig
        // 0.45 below, which gets hurt.
        val a = arrow(c.z - 1.2, c.y)
        tick()
        assertTrue(c.isRemoved && a.deltaMovement.z > 0 && n("ricochet") == 1)
        c = float()
        at(SNOWBALL, c.z + 2, z(-1.0), c.y)
        tick()
        assertTrue(c.isRemoved)
        c = float()
        val pig = TestGame.spawn(PIG, c.x, c.y - 0.45, c.z)
        tick()
        assertTrue(c.isRemoved && pig.health < pig.maxHealth)
    }

    @Test fun `ricochet order`() {
        // Two snowballs are suspended at z 5 and z 20, with a pig off to the side at x 4.5, z 6.
        listOf(5.0, 20.0).forEach { suspend(at(SNOWBALL, it, Vec3.ZERO, 2.0)) }
        val pig = TestGame.spawn(PIG, 4.5, 0.0, 6.0)
        tick(7)
        val a = arrow(3.6)
        tick()
        // Fired at z 3.6, the arrow is moving at 2.0 along z one tick later. After 20 more ticks
        // two ricochets have played and the pig has been hurt.
        assertEquals(2.0, a.deltaMovement.z, 1e-3)
        tick(20)
        assertTrue(n("ricochet") == 2 && pig.health < pig.maxHealth)
    }

    @Test fun `suspension times out`() {
        val s = at(SNOWBALL, 10.0, Vec3.ZERO, 5.0)
        val c = at(WIND_CHARGE, 10.0, Vec3.ZERO, 5.0, 5.5)
        suspend(s); suspend(c)
        // After 406 ticks both are still held. On tick 407 the snowball gets gravity back, the
        // wind charge is removed and two wind_burst sounds have played.
        tick(406)
        assertTrue(s.isNoGravity && !c.isRemoved)
        tick()
        assertTrue(!s.isNoGravity && c.isRemoved && n("wind_burst") == 2)
    }

    @Test fun distanceToSegmentSqr() {
        // The segment runs from z -1 to z 1. A point 1 above its middle gives 1. z 3 is 2 past the
        // end and gives 4. z -2 gives 1. For the single-point segment at z 1, a point 3 up gives 9
        // + 1 = 10.
        assertEquals(listOf(1.0, 4.0, 1.0, 10.0), listOf(y(1.0), z(3.0), z(-2.0)).map { d(it, z(-1.0), z(1.0)) } + d(y(3.0), z(1.0), z(1.0)))
    }
}
