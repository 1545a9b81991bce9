/*
 * Carries up to three optional client-side visual effects (a flash, a field-of-view change and a
 * screen shake) in one server-to-client custom packet. STREAM_CODEC encodes each effect as an
 * optional: a presence flag followed by that effect's nested codec fields, and decoding reads them
 * back in the same fixed order.
 */
package net.obravex.network

import io.netty.buffer.ByteBuf
import java.util.Optional
import net.obravex.fx.FlashKind
import net.obravex.fx.FlashSpec
import net.obravex.fx.FovSpec
import net.obravex.fx.ShakeSpec
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

class ClientFxPayload(
    val flash: Optional<FlashSpec>,
    val fov: Optional<FovSpec>,
    val shake: Optional<ShakeSpec>,
) : CustomPacketPayload {
    override fun type() = TYPE

    companion object {
        val TYPE: CustomPacketPayload.Type<ClientFxPayload> =
            CustomPacketPayload.Type(ResourceLocation.fromNamespaceAndPath("obravex", "client_fx"))

        /**
         * The flash kind travels as its enum ordinal, so decoding depends on FlashKind.entries
         * having the same order on both sides; an ordinal outside that list makes the entries
         * lookup throw during decode.
         */
        private val FLASH: StreamCodec<ByteBuf, FlashSpec> = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, { f: FlashSpec -> f.kind.ordinal },
            ByteBufCodecs.VAR_INT, FlashSpec::ticks,
        ) { kindOrdinal, ticks -> FlashSpec(FlashKind.entries[kindOrdinal], ticks) }

        /**
         * Fields are written as double, var-int, then float; the lambda receives them in that
         * order, so changing one list without the other scrambles the values.
         */
        private val FOV: StreamCodec<ByteBuf, FovSpec> = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, FovSpec::add,
            ByteBufCodecs.VAR_INT, FovSpec::ticks,
            ByteBufCodecs.FLOAT, FovSpec::rise,
        ) { add, ticks, rise -> FovSpec(add, ticks, rise) }

        private val SHAKE: StreamCodec<ByteBuf, ShakeSpec> = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, ShakeSpec::strength,
            ByteBufCodecs.FLOAT, ShakeSpec::frequency,
            ByteBufCodecs.VAR_INT, ShakeSpec::ticks,
        ) { s, f, t -> ShakeSpec(s, f, t) }

        /**
         * An absent effect costs only its presence flag. For example, a flash-only payload writes
         * true plus two var-ints, then false and false.
         */
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, ClientFxPayload> = StreamCodec.composite(
            ByteBufCodecs.optional(FLASH), ClientFxPayload::flash,
            ByteBufCodecs.optional(FOV), ClientFxPayload::fov,
            ByteBufCodecs.optional(SHAKE), ClientFxPayload::shake,
        ) { flash, fov, shake -> ClientFxPayload(flash, fov, shake) }
    }
}
