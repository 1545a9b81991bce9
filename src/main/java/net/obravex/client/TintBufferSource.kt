/*
 * Wraps a buffer source so that every vertex drawn through it takes one fixed RGB colour at full
 * alpha. Each consumer gets its own wrapper. The wrapper passes position, UVs and normals through
 * unchanged and swaps only the colour.
 */
package net.obravex.client

import com.mojang.blaze3d.vertex.VertexConsumer

import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType

/** Marks everything drawn through it with [color]. */
class TintBufferSource(
    private val delegate: MultiBufferSource,
    private val color: Int,
) : MultiBufferSource {
    /**
     * Each call wraps the delegate's consumer for that render type in a new TintConsumer.
     */
    override fun getBuffer(renderType: RenderType): VertexConsumer = TintConsumer(delegate.getBuffer(renderType), color)

    /** Replaces every vertex colour with the tint, fully opaque. */
    private class TintConsumer(
        private val delegate: VertexConsumer,
        color: Int,
    ) : VertexConsumer {
        // Unpacks 0xRRGGBB, ignoring any alpha byte; for example 0xFF8000 gives red 255, green 128
        // and blue 0.
        private val red = (color shr 16) and 0xFF
        private val green = (color shr 8) and 0xFF
        private val blue = color and 0xFF

        override fun addVertex(
            x: Float,
            y: Float,
            z: Float,
        ): VertexConsumer {
            delegate.addVertex(x, y, z)
            // Returns the wrapper rather than the delegate's result, so chained calls stay on the
            // wrapper and later colours are still replaced.
            return this
        }

        override fun setColor(
            r: Int,
            g: Int,
            b: Int,
            a: Int,
        ): VertexConsumer {
            // Discards the caller's colour and alpha and always writes the stored tint with alpha
            // 0xFF.
            delegate.setColor(red, green, blue, 0xFF)
            return this
        }

        override fun setUv(
            u: Float,
            v: Float,
        ): VertexConsumer {
            delegate.setUv(u, v)
            return this
        }

        override fun setUv1(
            u: Int,
            v: Int,
        ): VertexConsumer {
            delegate.setUv1(u, v)
            return this
        }

        override fun setUv2(
            u: Int,
            v: Int,
        ): VertexConsumer {
            delegate.setUv2(u, v)
            return this
        }

        override fun setNormal(
            x: Float,
            y: Float,
            z: Float,
        ): VertexConsumer {
            delegate.setNormal(x, y, z)
            return this
        }
    }
}
