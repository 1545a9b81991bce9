/*
 * Wraps every buffer handed out by the delegate so that a vertex gets the hurt overlay when its
 * position, projected onto the up axis and normalized by the entity's span, is at or below the
 * fill fraction, and no overlay otherwise.
 */
package net.obravex.client

import com.mojang.blaze3d.vertex.VertexConsumer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.texture.OverlayTexture
import org.joml.Vector3f

class HurtTintBufferSource(
    private val delegate: MultiBufferSource,
    private val up: Vector3f,
    private val dotBottom: Float,
    private val invSpan: Float,
    private val fill: Float,
) : MultiBufferSource {

    override fun getBuffer(renderType: RenderType): VertexConsumer =
        BarConsumer(delegate.getBuffer(renderType), up, dotBottom, invSpan, fill)

    private class BarConsumer(
        private val delegate: VertexConsumer,
        private val up: Vector3f,
        private val dotBottom: Float,
        private val invSpan: Float,
        private val fill: Float,
    ) : VertexConsumer {
        // Holds the result for the most recent addVertex(x, y, z) and is read by setUv1, so the
        // overlay call must follow its own vertex.
        private var below = false

        // Relative height of the vertex along the up axis (0 at the base, 1 at the top).
        private fun isBelow(x: Float, y: Float, z: Float): Boolean {
            // E.g. with fill 0.4, a vertex at 0.3 of the height is tinted and one at 0.5 is not;
            // points under the base give negative values and are tinted too.
            val p = (x * up.x() + y * up.y() + z * up.z() - dotBottom) * invSpan
            return p <= fill
        }

        override fun addVertex(x: Float, y: Float, z: Float): VertexConsumer {
            below = isBelow(x, y, z)
            delegate.addVertex(x, y, z)
            return this
        }

        override fun addVertex(
            x: Float, y: Float, z: Float, color: Int, u: Float, v: Float,
            packedOverlay: Int, packedLight: Int, normalX: Float, normalY: Float, normalZ: Float,
        ) = delegate.addVertex(
            x, y, z, color, u, v,
            if (isBelow(x, y, z)) HURT_OVERLAY else OverlayTexture.NO_OVERLAY,
            packedLight, normalX, normalY, normalZ,
        )

        // These pass-through setters return this rather than the delegate's result, so chained
        // calls keep going through the wrapper and setUv1 stays intercepted.
        override fun setColor(r: Int, g: Int, b: Int, a: Int): VertexConsumer { delegate.setColor(r, g, b, a); return this }
        override fun setUv(u: Float, v: Float): VertexConsumer { delegate.setUv(u, v); return this }
        // Overlay row 3 is the red hurt tint, row 10 is no overlay.
        override fun setUv1(u: Int, v: Int): VertexConsumer {
            // The incoming overlay coordinates are ignored.
            delegate.setUv1(0, if (below) 3 else 10)
            return this
        }
        override fun setUv2(u: Int, v: Int): VertexConsumer { delegate.setUv2(u, v); return this }
        override fun setNormal(x: Float, y: Float, z: Float): VertexConsumer { delegate.setNormal(x, y, z); return this }
    }

    private companion object {
        val HURT_OVERLAY: Int = OverlayTexture.pack(OverlayTexture.u(0f), OverlayTexture.v(true))
    }
}
