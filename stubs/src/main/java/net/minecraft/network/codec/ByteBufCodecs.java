// Stand-in for Minecraft's ByteBufCodecs (only what Combat Unleashed calls).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.function.*;
import org.joml.Vector3f;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Float> FLOAT = of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, Vector3f> VECTOR3F = of((buf, v) -> buf.writeFloat(v.x).writeFloat(v.y).writeFloat(v.z), buf -> new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()));
    StreamCodec<ByteBuf, Integer> VAR_INT = of((buf, value) -> {
        int v = value;
        for (; (v & ~0x7F) != 0; v >>>= 7) buf.writeByte(v & 0x7F | 0x80);
        buf.writeByte(v);
    }, buf -> {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    });
    StreamCodec<ByteBuf, String> STRING_UTF8 = of((buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Throws IllegalArgumentException here; Minecraft throws netty's EncoderException for a
        // string that is too long.
        if (s.length() > 32767) throw new IllegalArgumentException("String too big (" + s.length() + " characters, max 32767)");
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int n = VAR_INT.decode(buf);
        // Throws IllegalStateException here where Minecraft throws DecoderException, and the
        // decoded string's character count is not checked against 32767 as Minecraft does.
        if (n < 0 || n > 32767 * 3 || n > buf.readableBytes()) throw new IllegalStateException("Bad string length " + n);
        return buf.readCharSequence(n, StandardCharsets.UTF_8).toString();
    });

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return new StreamCodec<>() {
            public Optional<V> decode(B buf) { return buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty(); }
            public void encode(B buf, Optional<V> value) { buf.writeBoolean(value.isPresent()); value.ifPresent(v -> codec.encode(buf, v)); }
        };
    }

    private static <V> StreamCodec<ByteBuf, V> of(BiConsumer<ByteBuf, V> encoder, Function<ByteBuf, V> decoder) {
        return new StreamCodec<>() {
            public V decode(ByteBuf buf) { return decoder.apply(buf); }
            public void encode(ByteBuf buf, V value) { encoder.accept(buf, value); }
        };
    }
}
