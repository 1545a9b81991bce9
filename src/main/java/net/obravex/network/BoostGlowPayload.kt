/*
 * Sends one entity id as a custom network payload: TYPE tags it with obravex:boost_glow, and
 * STREAM_CODEC encodes the id and rebuilds the payload from it.
 */
package net.obravex.network

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * Names one entity to show the boost glow on. Carries only the entity id.
 */
class BoostGlowPayload(val entityId: Int) : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<BoostGlowPayload> = TYPE

    companion object {
        val TYPE: CustomPacketPayload.Type<BoostGlowPayload> = CustomPacketPayload.Type(
            ResourceLocation.fromNamespaceAndPath("obravex", "boost_glow"),
        )

        /**
         * The id is written as a variable-length int, so small ids take fewer bytes; on decode the
         * value goes straight to the constructor.
         */
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, BoostGlowPayload> =
            StreamCodec.composite(
                ByteBufCodecs.VAR_INT, BoostGlowPayload::entityId,
                ::BoostGlowPayload,
            )
    }
}
