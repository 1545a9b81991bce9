// Stand-in for Minecraft's LivingEntityRenderer: posts RenderLivingEvent.Pre, then draws the box with the hurt overlay.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    @Override public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        if (NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity, this, partialTick, poseStack, buffer, packedLight)).isCanceled()) return;
        // This stub passes straight to EntityRenderer.render once the event is not cancelled;
        // Minecraft's LivingEntityRenderer renders the entity model and its layers here.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    public static int getOverlayCoords(LivingEntity entity, float u) {
        return OverlayTexture.pack(OverlayTexture.u(u), OverlayTexture.v(entity.hurtTime > 0 || entity.deathTime > 0));
    }

    @Override protected int overlay(T entity) { return getOverlayCoords(entity, 0f); }
}
