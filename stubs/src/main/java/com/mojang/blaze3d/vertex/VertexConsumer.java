// Stand-in for Blaze3D's VertexConsumer (only what Combat Unleashed and the stand-in renderer call).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int r, int g, int b, int a);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    default void addVertex(float x, float y, float z, int color, float u, float v, int packedOverlay, int packedLight,
                           float normalX, float normalY, float normalZ) {
        addVertex(x, y, z);
        setColor(color >> 16 & 0xFF, color >> 8 & 0xFF, color & 0xFF, color >>> 24);
        setUv(u, v);
        setUv1(packedOverlay & 0xFFFF, packedOverlay >> 16 & 0xFFFF);
        setUv2(packedLight & 0xFFFF, packedLight >> 16 & 0xFFFF);
        setNormal(normalX, normalY, normalZ);
    }
}
