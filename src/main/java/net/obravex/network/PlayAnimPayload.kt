package net.obravex.network

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * Payload asking to play an animation on a given entity.
 *
 * @param entityId the entity the animation plays on.
 * @param animation resource location of the animation.
 */
class PlayAnimPayload(
    val entityId: Int,
    val animation: ResourceLocation,
) : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<PlayAnimPayload> = TYPE

    companion object {
        /**
         * Its own id, separate from photon_fx, so the two payload types are told apart.
         */
        val TYPE: CustomPacketPayload.Type<PlayAnimPayload> =
            CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath("obravex", "play_anim"))

        /**
         * The entity id goes first as a VarInt, then the animation location; reordering these
         * arguments changes the layout both sides must share.
         */
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, PlayAnimPayload> = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PlayAnimPayload::entityId,
            ResourceLocation.STREAM_CODEC, PlayAnimPayload::animation,
            ::PlayAnimPayload,
        )
    }
}
