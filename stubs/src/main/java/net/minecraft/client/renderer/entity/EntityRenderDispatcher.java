// Stand-in for Minecraft's EntityRenderDispatcher: living entities get a LivingEntityRenderer, others a plain one.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.*;

public class EntityRenderDispatcher {
    private final LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> living = new LivingEntityRenderer<>();
    private final EntityRenderer<Entity> plain = new EntityRenderer<>();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return entity instanceof LivingEntity ? (EntityRenderer<? super T>) (EntityRenderer<?>) living : plain;
    }

    /**
     * Only the body is drawn; Minecraft also applies the renderer's offset and draws shadows,
     * flames and debug hitboxes.
     */
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
                                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        getRenderer(entity).render(entity, rotationYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.popPose();
    }
}
