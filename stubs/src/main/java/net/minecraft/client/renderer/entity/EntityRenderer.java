// Stand-in for Minecraft's EntityRenderer: draws the entity's bounding box as six quads through the PoseStack.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import org.joml.Vector3f;

public class EntityRenderer<T extends Entity> {
    // Per face: normal, then its four corners counter-clockwise seen from outside (bit 4 = max x, 2 = max y, 1 = max z).
    private static final int[][] FACES = {
            {0, -1, 0, 0, 4, 5, 1}, {0, 1, 0, 2, 3, 7, 6}, {0, 0, -1, 0, 2, 6, 4},
            {0, 0, 1, 1, 5, 7, 3}, {-1, 0, 0, 0, 1, 3, 2}, {1, 0, 0, 4, 6, 7, 5}};

    private static Entity drawing;

    public static Entity drawing() { return drawing; }

    /**
     * Minecraft's base render draws only the name tag; here every entity's box is drawn.
     */
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        drawing = entity;
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutout(getTextureLocation(entity)));
        PoseStack.Pose pose = poseStack.last();
        AABB box = entity.getBoundingBox();
        float[] lo = {(float) (box.minX - entity.getX()), (float) (box.minY - entity.getY()), (float) (box.minZ - entity.getZ())};
        float[] hi = {(float) (box.maxX - entity.getX()), (float) (box.maxY - entity.getY()), (float) (box.maxZ - entity.getZ())};
        int overlay = overlay(entity);
        for (int[] f : FACES) {
            Vector3f n = pose.normal().transform(f[0], f[1], f[2], new Vector3f()).normalize();
            for (int i = 0; i < 4; i++) {
                int c = f[3 + i];
                Vector3f p = pose.pose().transformPosition((c & 4) != 0 ? hi[0] : lo[0], (c & 2) != 0 ? hi[1] : lo[1],
                        (c & 1) != 0 ? hi[2] : lo[2], new Vector3f());
                consumer.addVertex(p.x, p.y, p.z, 0xFFFFFFFF, i >= 2 ? 1f : 0f, i == 1 || i == 2 ? 1f : 0f, overlay, packedLight, n.x, n.y, n.z);
            }
        }
        drawing = null;
    }

    /**
     * Abstract in Minecraft, where each renderer names its texture; this derives one from the
     * entity type's text.
     */
    public ResourceLocation getTextureLocation(T entity) {
        ResourceLocation type = ResourceLocation.parse(entity.getType().toString());
        return ResourceLocation.fromNamespaceAndPath(type.getNamespace(), "textures/entity/" + type.getPath() + ".png");
    }

    protected int overlay(T entity) { return OverlayTexture.NO_OVERLAY; }
}
