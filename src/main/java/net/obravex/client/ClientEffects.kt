/*
 * Wires the client's render, tick, camera and logout listeners onto the given event bus and
 * forwards decoded network payloads to the matching effect objects.
 */
package net.obravex.client

import net.obravex.client.camera.CombatCamera
import net.obravex.client.camera.ScreenShake
import net.obravex.command.fov.FovCommand
import net.obravex.network.ClientFxPayload
import net.obravex.network.FxPayload
import net.obravex.network.PlayAnimPayload
import net.neoforged.bus.api.IEventBus

object ClientEffects {

    fun register(bus: IEventBus) {
        bus.addListener(PostFx::onRenderStage)
        bus.addListener(BoostGlowRenderer::onRenderLevel)
        bus.addListener(BoostGlowRenderer::onLoggingOut)
        bus.addListener(CombatCamera::onComputeFov)
        bus.addListener(CombatCamera::onComputeFovModifier)
        bus.addListener(ScreenShake::onCameraAngles)
        bus.addListener(FovCommand::register)
        bus.addListener(PhotonEffects::onClientTick)
        bus.addListener(PhotonEffects::onLoggingOut)
        bus.addListener(HurtTint::onClientTick)
        bus.addListener(HurtTint::onLoggingOut)
        bus.addListener(HurtTint::onRenderLevelStage)
        bus.addListener(HurtTint::onRenderLiving)
    }

    fun onBoostGlow(entityId: Int) = BoostGlowRenderer.add(entityId)

    fun onPlayAnim(payload: PlayAnimPayload) = PlayerAnimations.play(payload.entityId, payload.animation)

    fun onPhotonFx(payload: FxPayload) = PhotonEffects.onFx(payload)

    /**
     * Each optional part of the payload is applied on its own, so one payload can trigger any mix
     * of flash, FOV bump and screen shake, or nothing if all are empty. The flash kind is passed
     * by its enum ordinal and the shake frequency is widened to Double.
     */
    fun onFx(payload: ClientFxPayload) {
        payload.flash.ifPresent { PostFx.trigger(it.kind.ordinal, it.ticks) }
        payload.fov.ifPresent { CombatCamera.bump(it.add, it.ticks, it.rise) }
        payload.shake.ifPresent { ScreenShake.shake(it.strength, it.frequency.toDouble(), it.ticks) }
    }
}
