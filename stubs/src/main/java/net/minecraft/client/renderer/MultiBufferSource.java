// Stand-in for Minecraft's MultiBufferSource; its BufferSource keeps every vertex drawn since the host's last reset().
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.*;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final List<Vertex> vertices = new ArrayList<>();
        private int batches;

        /**
         * Each call gives a new recorder, where Minecraft returns the same builder for a render
         * type until its batch ends.
         */
        @Override public VertexConsumer getBuffer(RenderType renderType) { return new Recorder(renderType); }

        /**
         * Nothing is drawn or cleared; Minecraft's endBatch draws the pending buffers and empties
         * them.
         */
        public void endBatch() { batches++; }

        public List<Vertex> vertices() { return Collections.unmodifiableList(vertices); }

        public int batches() { return batches; }

        public void reset() { vertices.clear(); batches = 0; }

        public static final class Vertex {
            public final RenderType renderType;
            public final float x, y, z;
            public final Entity entity = EntityRenderer.drawing();
            public int color = 0xFFFFFFFF, overlay = OverlayTexture.NO_OVERLAY, light;
            public float u, v, normalX, normalY, normalZ;

            Vertex(RenderType renderType, float x, float y, float z) { this.renderType = renderType; this.x = x; this.y = y; this.z = z; }

            @Override public String toString() {
                return String.format("%s (%.3f, %.3f, %.3f) #%08X overlay %d,%d light %X", renderType, x, y, z, color,
                        overlay & 0xFFFF, overlay >>> 16, light);
            }
        }

        private final class Recorder implements VertexConsumer {
            private final RenderType type;
            private Vertex current;

            Recorder(RenderType type) { this.type = type; }

            private Vertex current() {
                if (current == null) throw new IllegalStateException("No vertex started");
                return current;
            }

            @Override public VertexConsumer addVertex(float x, float y, float z) { vertices.add(current = new Vertex(type, x, y, z)); return this; }

            @Override public VertexConsumer setColor(int r, int g, int b, int a) {
                current().color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
                return this;
            }

            @Override public VertexConsumer setUv(float u, float v) { current().u = u; current.v = v; return this; }

            @Override public VertexConsumer setUv1(int u, int v) { current().overlay = OverlayTexture.pack(u, v); return this; }

            @Override public VertexConsumer setUv2(int u, int v) { current().light = u & 0xFFFF | (v & 0xFFFF) << 16; return this; }

            @Override public VertexConsumer setNormal(float x, float y, float z) {
                current().normalX = x; current.normalY = y; current.normalZ = z;
                return this;
            }
        }
    }
}
