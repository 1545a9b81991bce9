/*
 * Tests the client-side effects triggered by server payloads and commands: post-processing
 * pipelines, camera fov and roll, particle effects, glow vertices, the player animation layer and
 * the hurt tint. The helpers send payloads to the test player, run commands at a chosen permission
 * level and read the renderer, the Veil pipeline manager and FXHelper's live effects. Several
 * checks sleep before ticking, so their expectations depend on real elapsed time as well as on
 * tick count.
 */
package net.obravex

import com.lowdragmc.photon.client.fx.FXHelper
import com.zigythebird.playeranim.animation.PlayerAnimationController
import com.zigythebird.playeranim.api.PlayerAnimationAccess
import foundry.veil.api.client.render.VeilRenderSystem
import java.util.Optional
import net.minecraft.commands.*
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.*
import net.minecraft.world.entity.ai.attributes.*
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.network.PacketDistributor
import net.obravex.TestGame.tick
import net.obravex.fx.*
import net.obravex.network.*
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ClientEffectsTest {
    val mc = TestGame.mc
    /**
     * player, frame, pipelines and speed are getters, so each use reads the current object instead
     * of one cached when the test class was created.
     */
    val player get() = TestGame.player
    val frame get() = mc.gameRenderer
    val pipelines get() = VeilRenderSystem.renderer().postProcessingManager
    fun id(s: String) = ResourceLocation.parse("obravex:$s")
    val light = id("parry_lightup")
    fun send(x: CustomPacketPayload) = PacketDistributor.sendToPlayer(player, x)
    /**
     * A null spec becomes an empty Optional, so that part of the payload is left out.
     */
    fun fx(f: FlashSpec?, v: FovSpec? = null, s: ShakeSpec? = null) =
        send(ClientFxPayload(Optional.ofNullable(f), Optional.ofNullable(v), Optional.ofNullable(s)))
    fun sleep(ms: Long) = Thread.sleep(ms)
    /**
     * Builds a source for entity e at permission level l, runs the prefixed command and returns
     * the messages that source received.
     */
    fun cmd(c: Commands, e: Entity?, l: Int, s: String) = CommandSourceStack(e, l).also { c.performPrefixedCommand(it, s) }.messages()
    fun pig(z: Double = 3.5) = TestGame.spawn(EntityType.PIG, 0.5, 0.0, z)
    /**
     * Moves the entity to z 9.5 and ticks once. Tests that spawn at z 99.5 use this to bring the
     * entity into range only at that point.
     */
    fun near(e: Entity) = e.setPos(0.5, 0.0, 9.5).also { tick() }
    /**
     * Matches by instance identity, so only vertices drawn for this exact entity count.
     */
    fun verts(e: Entity) = mc.renderBuffers().bufferSource().vertices().filter { it.entity === e }
    fun live() = FXHelper.live().map { it.fx.id() to it.root.position }
    fun logout() = NeoForge.EVENT_BUS.post(ClientPlayerNetworkEvent.LoggingOut())
    val speed get() = player.getAttribute(Attributes.MOVEMENT_SPEED)!!
    /**
     * Adds or replaces a transient ADD_MULTIPLIED_TOTAL modifier on movement speed for each
     * name/amount pair, under the id obravex:<name>.
     */
    fun slow(vararg s: Pair<String, Double>) =
        s.forEach { speed.addOrUpdateTransientModifier(AttributeModifier(id(it.first), it.second, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)) }

    /**
     * Runs before each test. It sends zero-length flash, fov and shake specs, clears live effects
     * and the fov override, sets the fov effect scale back to 1.0, removes every movement-speed
     * modifier and resets TestGame, so tests don't see each other's state.
     */
    @BeforeEach fun reset() {
        fx(FlashSpec(FlashKind.NORMAL, 0), FovSpec(0.0, 0, 0f), ShakeSpec(0.0, 0f, 0))
        FXHelper.clear()
        cmd(mc.clientCommands, null, 0, "fov clear")
        mc.options.fovEffectScale().set(1.0)
        speed.modifiers.map { it.id() }.forEach(speed::removeModifier)
        TestGame.reset()
    }

    @Test fun `parry command`() {
        val c = mc.singleplayerServer.commands
        // With no entity at level 4, the command must reply with "A player…". A player at level 1
        // must get "Unknown…". Neither attempt may start a pipeline or play a sound. A player at
        // level 2 succeeds.
        assertTrue(cmd(c, null, 4, "parry high").single().startsWith("A player"))
        assertTrue(cmd(c, player, 1, "parry high").single().startsWith("Unknown"))
        assertEquals(listOf<Any>(), pipelines.active() + TestGame.soundsPlayed())
        assertEquals("[Combat Unleashed] Parry FX played (damage 10.0)", cmd(c, player, 2, "parry high").single())
        assertEquals(listOf(light), pipelines.active())
        assertEquals(listOf("obravex:parry"), TestGame.soundsPlayed())
        // After 120 ms and two ticks the camera must be widened past 80 and rolled.
        sleep(120); tick(2)
        assertTrue(frame.fov > 80 && frame.roll != 0f)
        assertEquals(listOf(id("parry_flash") to Vector3f(0.1f, 1.12f, 1.5f)), live())
    }

    @Test fun `fov command`() {
        val c = mc.clientCommands
        fun f(s: String) = cmd(c, mc.player, 0, s)
        // The fov argument has an upper bound, so 500 is rejected by the parser.
        assertTrue(f("fov set 500").single().startsWith("Float must not be more"))
        f("fov set 30"); tick(2)
        assertEquals(30.0, frame.fov)
        // An eased move from 30 toward 40 must be partway there after 300 ms, between 35 and 39.
        f("fov set 40 EASE_OUT_CUBIC"); sleep(300); tick()
        assertTrue(frame.fov in 35.0..39.0)
        f("fov clear"); tick()
        assertEquals(70.0, frame.fov)
        // Asks for completions after "fov clear " and expects easing names such as NONE and LINEAR
        // among them.
        val s = c.dispatcher.run { getCompletionSuggestions(parse("fov clear ", CommandSourceStack(mc.player, 0))).join().list }
        assertTrue(s.map { it.text }.containsAll(listOf("NONE", "LINEAR")))
    }

    @Test fun `own slows keep the fov`() {
        // The test expects slows named attack_slow and target_slow, at -50 % and -30 %, to leave
        // the fov at the base 70.
        slow("attack_slow" to -0.5, "target_slow" to -0.3); tick()
        assertEquals(70.0, frame.fov, 1e-3)
    }

    /**
     * With the effect scale at 0.5, attack_slow -0.5 together with other -0.5 must give 61.25 (70
     * × 0.875). Changing attack_slow to -1.0 while other stays must give 52.5 (70 × 0.75).
     */
    @Test fun `fov correction arithmetic`() {
        mc.options.fovEffectScale().set(0.5)
        slow("attack_slow" to -0.5, "other" to -0.5); tick()
        assertEquals(61.25, frame.fov, 1e-3)
        slow("attack_slow" to -1.0); tick()
        assertEquals(52.5, frame.fov, 1e-3)
    }

    @Test fun `flash, bump and shake run out`() {
        fx(FlashSpec(FlashKind.NORMAL, 8)); tick()
        // A NORMAL flash activates only the parry_shake pipeline and leaves fov 70 and roll 0.
        assertEquals(listOf(id("parry_shake")), pipelines.active())
        assertEquals(70.0 to 0f, frame.fov to frame.roll)
        // The HEAVY flash replaces that with the light-up pipeline. Right after the send the fov
        // is still under 71, and after 200 ms the pipeline's Progress must be 1, its Time must be
        // 0.2–0.35 and the camera must be bumped and rolled. After another 250 ms every pipeline
        // is gone and all four camera values are back to 70 and 0.
        fx(FlashSpec(FlashKind.HEAVY, 8), FovSpec(10.0, 8, 0.5f), ShakeSpec(5.0, 1.25f, 8)); tick()
        assertEquals(listOf(light), pipelines.active())
        assertTrue(frame.fov < 71)
        sleep(200); tick()
        val l = pipelines.getPipeline(light)!!
        assertTrue(l.getFloat("Progress") == 1f && l.getFloat("Time") in 0.2f..0.35f)
        assertTrue(frame.fov > 75 && frame.roll in 0.2f..1.25f)
        sleep(250); tick()
        assertEquals(listOf<Any>(), pipelines.active())
        assertEquals("70.0 0.0 0.0 0.0", "${frame.fov} ${frame.yaw} ${frame.pitch} ${frame.roll}")
    }

    @Test fun `boost glow`() {
        val e = pig(); send(BoostGlowPayload(e.id)); tick()
        // A boosted pig draws 72 vertices, 12 of them above y -0.7. After the client logs out it
        // draws 24.
        assertEquals(72 to 12, verts(e).size to verts(e).count { it.y > -0.7f })
        logout(); tick()
        assertEquals(24, verts(e).size)
    }

    @Test fun `player animation`() {
        PlayerAnims.play(player, PlayerAnims.DASH)
        val l = PlayerAnimationAccess.getPlayerAnimationLayer(mc.player, id("weapon")) as PlayerAnimationController
        // DASH plays with a 2-tick EASE_IN_OUT_SINE fade in and the same fade out. A payload
        // naming the id "none" leaves DASH current but removes the modifiers.
        assertEquals("fade in 2 ticks EASE_IN_OUT_SINE[fade out 2 ticks EASE_IN_OUT_SINE]", "${l.fade}${l.modifiers}")
        send(PlayAnimPayload(player.id, id("none")))
        assertEquals(PlayerAnims.DASH to 0, l.currentAnimation to l.modifiers.size)
    }

    @Test fun `photon effects`() {
        val e = pig()
        // Attaching the same effect twice must leave one live effect, placed 1 block above the
        // pig's eyes.
        repeat(2) { PhotonFx.attach(e, FxId.PARRY) }
        assertEquals(listOf(id("parry") to e.eyePosition.toVector3f().add(0f, 1f, 0f)), live())
        PhotonFx.detach(e, FxId.PARRY)
        // After the detach, a HIT burst at the pig's feet is the only live effect.
        PhotonFx.burst(e, FxId.HIT)
        assertEquals(listOf(id("hit") to e.position().toVector3f()), live())
        // DASH attached to a pig at z 99.5 appears once near() brings it close and becomes the
        // last live effect.
        val f = pig(99.5); PhotonFx.attach(f, FxId.DASH); near(f)
        assertEquals(id("dash"), live().last().first)
        val h = pig(99.5); send(FxPayload(FxId.FLOAT, FxAction.ATTACH, h.id, Vector3f()))
        // The FLOAT attach sent before logout must not appear after the pig comes near, so the
        // count stays 2.
        logout(); near(h)
        assertEquals(2, live().size)
    }

    @Test fun `attach retry gives up`() {
        // The pig starts far away. With 19 ticks plus the tick inside near(), the pending attach
        // still shows up. With 20 ticks it is dropped.
        for (n in 19..20) {
            FXHelper.clear()
            val e = pig(99.5); send(FxPayload(FxId.HIT, FxAction.ATTACH, e.id, Vector3f()))
            tick(n); near(e)
            assertEquals(n == 19, live().isNotEmpty())
        }
    }

    @Test fun `fx codec clamps ordinals`() {
        // Encodes ordinals 99 and -5, followed by 13 zero bytes for the remaining fields. These
        // must decode to PARRY_FLASH and ATTACH rather than fail.
        val x = FxPayload.STREAM_CODEC.decode(RegistryFriendlyByteBuf().apply { writeVarInt(99).writeVarInt(-5).writeZero(13) })
        assertEquals(FxId.PARRY_FLASH to FxAction.ATTACH, x.fx to x.action)
    }

    @Test fun `hurt tint`() {
        val e = pig(); tick()
        e.hurt(e.damageSources().fall(), 5f); tick(11)
        // Counts the pig's vertices whose overlay value, shifted right by 16, equals 3.
        fun red() = verts(e).count { it.overlay ushr 16 == 3 }
        // Eleven ticks after fall damage, 12 vertices are tinted. After a further 300 ms and a
        // tick, none are.
        assertEquals(12, red())
        sleep(300); tick()
        assertEquals(0, red())
    }
}
