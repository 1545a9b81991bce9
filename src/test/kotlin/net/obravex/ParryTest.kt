/*
 * Tests parrying both ways. A player with a dagger parries a zombie's blow. Dagger-armed mobs
 * parry the player when a threat appears in front of them. The Parry geometry helpers are checked,
 * along with how mobs are armed when they join the level. snd() clears the level's sound record
 * each time it reads, so each call sees only the sounds played since the last one.
 */
package net.obravex

import com.lowdragmc.photon.client.fx.FXHelper
import com.zigythebird.playeranim.animation.PlayerAnimationController as C
import com.zigythebird.playeranim.api.PlayerAnimationAccess
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.BuiltInRegistries.ITEM
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.entity.*
import net.minecraft.world.entity.EntityType.*
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent
import net.obravex.TestGame.mc
import net.obravex.TestGame.level as lv
import net.obravex.TestGame.player as p
import net.obravex.TestGame.spawn
import net.obravex.TestGame.tick
import net.obravex.ai.MobParryGoal
import net.obravex.combat.Parry
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ParryTest {
    private fun rl(s: String) = ResourceLocation.parse("obravex:$s")
    private val dg get() = ITEM.get(rl("iron_dagger"))
    private fun mob(x: Double, z: Double, d: Boolean = false) =
        spawn(ZOMBIE, x, 0.0, z, 180f).apply { setItemSlot(EquipmentSlot.MAINHAND, if (d) ItemStack(dg) else ItemStack.EMPTY) }
    /**
     * Drops the 17-character prefix "animation.player." from the path.
     */
    private fun anim() = (PlayerAnimationAccess.getPlayerAnimationLayer(mc.player, rl("weapon")) as C).currentAnimation.path.drop(17)
    private fun snd() = TestGame.soundsPlayed().also { lv.playedSounds.clear() }
    private fun goals(m: Mob) = m.goalSelector.availableGoals.map { it.goal }.filterIsInstance<MobParryGoal>()
    /**
     * Reads isParrying on the mob's first MobParryGoal, and fails if the mob has none.
     */
    private fun on(m: Mob) = goals(m)[0].isParrying()
    private fun held(m: Mob) = ITEM.getKey(m.mainHandItem.item).path

    @BeforeEach fun r() = TestGame.reset()

    @Test fun `dagger parry`() {
        TestGame.hold(MAIN_HAND, dg)
        val z = mob(0.5, 2.0); val pig = spawn(PIG, 1.5, 0.0, 3.5)
        mc.startUseItem(); tick()
        // One tick after use, the dagger cooldown reads 199 and the start animation, the parry
        // effect and the shield-block sound are all present.
        assertEquals(199, p.cooldowns.getRemaining(dg))
        assertEquals("parry_dagger_start", anim())
        assertTrue(FXHelper.live().any { it.fx.id().path == "parry" })
        assertEquals(listOf("minecraft:item.shield.block"), snd())
        z.doHurtTarget(p); tick()
        // The parried blow leaves the player at 20 health. The zombie drops to about 15.08, the
        // cooldown falls to 39, and the zombie and the nearby pig are both pushed forward by more
        // than 0.5.
        assertEquals(20f, p.health)
        assertEquals(15.08f, z.health, .01f)
        assertEquals(39, p.cooldowns.getRemaining(dg))
        assertEquals("parry_dagger_hit", anim())
        assertTrue(z.deltaMovement.z > .5 && pig.deltaMovement.z > .5)
        assertTrue("obravex:parry" in snd())
        // While the dagger is cooling down, use doesn't parry, and the zombie's blow takes 3
        // health.
        mc.startUseItem(); z.doHurtTarget(p)
        assertEquals(17f, p.health)
    }

    @Test fun `mob parry`() {
        val z = mob(0.5, 2.5, true); tick()
        assertTrue("minecraft:item.shield.block" in snd())
        // The zombie's parry blocks the first attack completely. It targets the player and throws
        // the player back by more than 0.5. The second attack gets through.
        mc.startAttack()
        assertEquals(20f, z.health)
        assertTrue(z.target === p && z.lastHurtByMob === p && p.deltaMovement.z < -0.5)
        assertEquals(listOf("obravex:parry"), snd())
        mc.startAttack()
        assertTrue(z.health < 20f)
    }

    @Test fun `mob parry threats and cooldown`() {
        // Moves the test 100 blocks away so earlier entities don't interfere.
        p.moveTo(100.5, 0.0, 0.5, 180f, 0f)
        val z = mob(100.5, 2.5, true); val plain = mob(101.5, 2.5); tick(3)
        assertFalse(on(z))
        // Turning to face the zombie and resetting attack strength are not enough. Only the swing
        // makes the armed zombie parry, and the unarmed one never does.
        p.yRot = 0f; p.resetAttackStrengthTicker(); tick()
        assertFalse(on(z))
        p.swing(MAIN_HAND); tick()
        assertTrue(on(z) && !on(plain))
        // The parry ends within 30 ticks and is on again 40 ticks later. It stays off at distance
        // 3.5, and also behind a block placed between the zombie and the player.
        tick(30); assertFalse(on(z))
        tick(40); assertTrue(on(z))
        z.setPos(100.5, 0.0, 6.0); tick(80)
        assertFalse(on(z))
        z.setPos(100.5, 0.0, 2.5); lv.placeBlock(BlockPos(100, 1, 1)); tick(5)
        assertFalse(on(z))
    }

    @Test fun `front, facing and nearest first`() {
        val d = spawn(ZOMBIE, 200.5, 0.0, 0.5)
        fun at(x: Int, z: Int) = Vec3(200.5 + x, 1.74, 0.5 + z)
        fun f(x: Int, z: Int, v: Boolean = false) = Parry.inFront(d, at(x, z), 5.0, 2.5, requireVisible = v)
        fun fa(x: Int, z: Int, m: Double) = Parry.faces(d, at(x, z), m)
        // The zombie at yaw 0 faces +z. With arguments 5.0 and 2.5, point (2, 4) counts, while
        // behind (0, -1), farther out (0, 6) and wide (3, 2) don't.
        assertTrue(f(2, 4) && !f(0, -1) && !f(0, 6) && !f(3, 2))
        assertTrue(fa(1, 1, .6) && !fa(3, 1, .6) && !fa(0, -1, .0))
        val far = spawn(PIG, 200.5, 0.0, 4.0); val near = spawn(PIG, 201.5, 0.0, 2.0); spawn(PIG, 200.5, 0.0, -2.0)
        // Pigs come back nearest first, and the one behind is left out.
        assertEquals(listOf(near, far), Parry.targetsInFront(d, 5.0, 2.5) { it.type == PIG })
        lv.placeBlock(BlockPos(200, 1, 1))
        // A block in the way fails the point only when visibility is required.
        assertTrue(f(0, 3) && !f(0, 3, true))
        d.xRot = 90f
        // Looking straight down, the point just behind passes both checks.
        assertTrue(fa(0, -1, .9) && Parry.inFront(d, at(0, -1), 1.0, .1, true))
    }

    @Test fun `armed mobs`() {
        // Reseeds the mob and posts a join event by hand. The disk flag marks an entity loaded
        // from save.
        fun join(m: Mob, s: Long, disk: Boolean) = m.apply { random.setSeed(s); NeoForge.EVENT_BUS.post(EntityJoinLevelEvent(m, lv, disk)) }
        fun arm(t: EntityType<out Mob>, s: Long) = t.create(lv)!!.apply { random.setSeed(s); lv.addFreshEntity(this) }
        // Each seed is paired with the weapon it must produce. The dagger zombie also can't pick
        // up loot.
        val d = arm(ZOMBIE, 11964)
        assertEquals("iron_dagger", held(d)); assertFalse(d.canPickUpLoot())
        assertEquals("iron_greatsword", held(arm(ZOMBIE, 4985)))
        assertEquals("stone_dagger", held(arm(WITHER_SKELETON, 16949)))
        assertEquals("stone_greatsword", held(arm(WITHER_SKELETON, 6979)))
        val u = join(arm(ZOMBIE, 16949), 11964, false)
        // A second join of an unarmed zombie leaves it unarmed and with one parry goal. An entity
        // joining from disk gets no weapon, and a pig gets neither a weapon nor a goal.
        assertTrue(held(u) == "air" && goals(u).size == 1)
        assertEquals("air", held(join(ZOMBIE.create(lv)!!, 11964, true)))
        arm(PIG, 11964).let { assertTrue(held(it) == "air" && goals(it).isEmpty()) }
    }
}
