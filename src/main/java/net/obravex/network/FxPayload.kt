package net.obravex.network

import io.netty.buffer.ByteBuf
import net.obravex.fx.FxAction
import net.obravex.fx.FxId
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation
import org.joml.Vector3f

/**
 * Payload describing an effect to start or stop.
 *
 * @param fx       which effect.
 * @param action   what to do with the effect.
 * @param entityId the entity the effect belongs to.
 * @param pos      world-space position of the effect.
 */
class FxPayload(
    val fx: FxId,
    val action: FxAction,
    val entityId: Int,
    val pos: Vector3f,
) : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<FxPayload> = TYPE

    companion object {
        val TYPE: CustomPacketPayload.Type<FxPayload> =
            CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath("obravex", "photon_fx"))

        /**
         * Ordinals go on the wire, so reordering or inserting FxId or FxAction entries changes
         * what a peer decodes. With three entries, 7 decodes as the last and -2 as the first; an
         * enum with no entries makes decoding throw.
         */
        private val ID: StreamCodec<ByteBuf, FxId> = enumCodec(FxId.entries)
        private val ACTION: StreamCodec<ByteBuf, FxAction> = enumCodec(FxAction.entries)

        /**
         * Fields are written and read in argument order, so both ends must keep this order.
         */
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, FxPayload> = StreamCodec.composite(
            ID, FxPayload::fx,
            ACTION, FxPayload::action,
            ByteBufCodecs.VAR_INT, FxPayload::entityId,
            ByteBufCodecs.VECTOR3F, FxPayload::pos,
            ::FxPayload,
        )

        // Encodes an enum by ordinal; out-of-range ordinals are clamped to the valid range on decode.
        private fun <E : Enum<E>> enumCodec(entries: List<E>): StreamCodec<ByteBuf, E> =
            ByteBufCodecs.VAR_INT.map(
                { idx -> entries[idx.coerceIn(0, entries.size - 1)] },
                { e -> e.ordinal },
            )
    }
}
