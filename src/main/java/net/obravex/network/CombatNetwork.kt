/*
 * Registers four server-to-client payload types under one protocol version when the payload
 * registration event fires. register must be called on the bus that fires
 * RegisterPayloadHandlersEvent. Every handler goes through onClient, so the ClientEffects calls
 * run only in the client dist.
 */
package net.obravex.network

import net.obravex.client.ClientEffects
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.handling.IPayloadHandler

object CombatNetwork {
    private const val VERSION = "1"

    fun register(bus: IEventBus) {
        bus.addListener(::onRegister)
    }

    private fun onRegister(event: RegisterPayloadHandlersEvent) {
        // All four payloads are registered under this version string, so changing VERSION changes
        // what both sides must agree on for every payload here.
        val registrar = event.registrar(VERSION)

        registrar.playToClient(ClientFxPayload.TYPE, ClientFxPayload.STREAM_CODEC, onClient { ClientEffects.onFx(it) })
        // Only the entity id is passed on, not the whole payload.
        registrar.playToClient(BoostGlowPayload.TYPE, BoostGlowPayload.STREAM_CODEC, onClient { ClientEffects.onBoostGlow(it.entityId) })
        registrar.playToClient(PlayAnimPayload.TYPE, PlayAnimPayload.STREAM_CODEC, onClient { ClientEffects.onPlayAnim(it) })
        registrar.playToClient(FxPayload.TYPE, FxPayload.STREAM_CODEC, onClient { ClientEffects.onPhotonFx(it) })
    }

    /**
     * Wraps a client-only effect handler so it does nothing outside the client dist;
     * on the client the action is queued onto the main thread.
     */
    private fun <T : CustomPacketPayload> onClient(
        action: (T) -> Unit,
    ): IPayloadHandler<T> = IPayloadHandler { payload, context ->
        if (!FMLEnvironment.dist.isClient) return@IPayloadHandler
        // The payload object is captured and used later on the main thread, not inside the network
        // handler call.
        context.enqueueWork { action(payload) }
    }
}
