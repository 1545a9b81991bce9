/*
 * Draws a glow around entities whose ids were registered through add. After entity rendering, each
 * tracked entity is drawn twice through a TintBufferSource built with Config.COLOR: first enlarged
 * by Config.OUTLINE_SCALE, then at normal size. The shared buffer source is flushed once at the
 * end. Ids whose entity is missing or dead are dropped during that walk, and logging out clears
 * the set.
 */
package net.obravex.client

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.entity.EntityRenderDispatcher
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent

object BoostGlowRenderer {

    private object Config {
        const val OUTLINE_SCALE = 1.08f
        const val COLOR = 0xFFFFFF
    }

    /**
     * Holds entity ids rather than entities, so a stale id is caught by the lookup each frame, and
     * a set ignores duplicate adds.
     */
    private val glowing = HashSet<Int>()

    fun add(entityId: Int) { glowing.add(entityId) }

    fun onRenderLevel(event: RenderLevelStageEvent) {
        if (event.stage != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return
        if (glowing.isEmpty()) return
        val mc = Minecraft.getInstance()
        val level = mc.level ?: return
        val cam = event.camera.position
        val poseStack = event.poseStack
        val pt = event.partialTick.getGameTimeDeltaPartialTick(false)
        val bufferSource = mc.renderBuffers().bufferSource()
        val dispatcher = mc.entityRenderDispatcher

        val tinted = TintBufferSource(bufferSource, Config.COLOR)

        // An explicit iterator lets missing or dead entries be removed mid-loop without a
        // ConcurrentModificationException.
        val it = glowing.iterator()
        while (it.hasNext()) {
            val entity = level.getEntity(it.next())
            if (entity == null || !entity.isAlive) {
                it.remove()
                continue
            }
            // Interpolates the position between the last two ticks and makes it camera-relative,
            // e.g. pt 0.5, xOld 10 and x 12 give 11 before cam.x is subtracted.
            val dx = Mth.lerp(pt, entity.xOld, entity.x) - cam.x
            val dy = Mth.lerp(pt, entity.yOld, entity.y) - cam.y
            val dz = Mth.lerp(pt, entity.zOld, entity.z) - cam.z

            renderPass(dispatcher, entity, poseStack, tinted, pt, dx, dy, dz, Config.OUTLINE_SCALE)
            renderPass(dispatcher, entity, poseStack, tinted, pt, dx, dy, dz, 1f)
        }
        bufferSource.endBatch()
    }

    fun onLoggingOut(event: ClientPlayerNetworkEvent.LoggingOut) = glowing.clear()

    private fun renderPass(
        dispatcher: EntityRenderDispatcher, entity: Entity, poseStack: PoseStack,
        buffers: TintBufferSource, pt: Float, dx: Double, dy: Double, dz: Double, scale: Float
    ) {
        poseStack.pushPose()
        poseStack.translate(dx, dy, dz)
        if (scale != 1f) poseStack.scale(scale, scale, scale)
        // The offsets are zero because the pose stack already holds the translation and scale.
        dispatcher.render(entity, 0.0, 0.0, 0.0, entity.yRot, pt, poseStack, buffers, 0xF000F0)
        poseStack.popPose()
    }
}
