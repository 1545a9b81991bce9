/*
 * Keeps a health fill for each entity that eases downward after damage. While an entity is hurt,
 * dying or still animating, it is re-rendered through HurtTintBufferSource so the part below the
 * current fill gets the hurt overlay. Level stage events bracket world rendering, and
 * onRenderLiving cancels the plain render and draws again with the wrapped buffers. Bars are
 * pruned by age on client ticks and cleared on logout.
 */
package net.obravex.client

import foundry.veil.api.client.util.Easing
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.LivingEntityRenderer
import net.minecraft.util.Mth
import net.minecraft.world.entity.LivingEntity
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.client.event.RenderLivingEvent
import org.joml.Vector3f
import kotlin.math.abs

@OnlyIn(Dist.CLIENT)
object HurtTint {

    private object Config {
        const val DEPLETE_SECONDS = 0.3
        val DEPLETE_EASING: Easing = Easing.EASE_IN_OUT_SINE
        const val MIN_SCREEN_SPAN = 0.05f
        const val PRUNE_TICKS = 100
        const val STALE_MS = 5000L
    }

    private class Bar {
        var from = 1f
        var to = 1f
        val timeline = Timeline()
        var lastSeen = 0L

        fun displayed(): Float =
            from + (to - from) * Config.DEPLETE_EASING.ease(timeline.progress().toFloat())

        fun animating(): Boolean = from != to && !timeline.expired()

        /**
         * A drop starts a new ease from the value currently shown, so a second hit mid-animation
         * continues smoothly instead of jumping. A rise snaps both ends with no animation, and an
         * unchanged value leaves the bar alone. E.g. with to 1 and actual 0.6, from becomes 1 and
         * to becomes 0.6, and where the eased progress is 0.5 the bar shows 0.8.
         */
        fun retarget(actual: Float) {
            when {
                actual < to -> { from = displayed(); to = actual; timeline.startSeconds(Config.DEPLETE_SECONDS) }
                actual > to -> { from = actual; to = actual }
            }
        }
    }

    private val bars = HashMap<Int, Bar>()
    private var pruneCounter = 0
    /**
     * Set only between the AFTER_SKY and AFTER_LEVEL stages, so entities drawn outside world
     * rendering are not wrapped.
     */
    private var inLevel = false
    /**
     * Guards against re-entry when the manual render below raises this event again.
     */
    private var wrapping = false

    fun onRenderLevelStage(event: RenderLevelStageEvent) {
        when (event.stage) {
            RenderLevelStageEvent.Stage.AFTER_SKY -> inLevel = true
            RenderLevelStageEvent.Stage.AFTER_LEVEL -> inLevel = false
            else -> {}
        }
    }

    fun wrap(entity: LivingEntity, delegate: MultiBufferSource, partialTick: Float): MultiBufferSource {
        if (!inLevel) return delegate
        val actual = fraction(entity)
        // A new bar starts at the current fraction, so an entity first seen already damaged shows
        // no drop animation.
        val bar = bars.getOrPut(entity.id) { Bar().also { it.from = actual; it.to = actual } }
        bar.lastSeen = System.currentTimeMillis()
        bar.retarget(actual)

        val hurt = entity.hurtTime > 0 || entity.deathTime > 0
        if (!hurt && !bar.animating()) return delegate

        val displayed = bar.displayed()
        if (displayed <= 0f) return delegate

        // Entity base projected onto the camera's up axis; the tint covers the part below the displayed fill.
        val camera = Minecraft.getInstance().gameRenderer.mainCamera
        val up = camera.upVector
        val camPos = camera.position
        val baseX = (Mth.lerp(partialTick, entity.xOld, entity.x) - camPos.x).toFloat()
        val baseY = (Mth.lerp(partialTick, entity.yOld, entity.y) - camPos.y).toFloat()
        val baseZ = (Mth.lerp(partialTick, entity.zOld, entity.z) - camPos.z).toFloat()
        val dotBottom = baseX * up.x() + baseY * up.y() + baseZ * up.z()
        // The height projected onto the camera's up axis shrinks toward zero when looking straight
        // up or down. E.g. bbHeight 1.8 and up.y 0.02 give 0.036, which is under MIN_SCREEN_SPAN,
        // so no tint is applied and 1/span is not taken.
        val span = entity.bbHeight * up.y()
        if (abs(span) < Config.MIN_SCREEN_SPAN) return delegate
        return HurtTintBufferSource(delegate, Vector3f(up), dotBottom, 1f / span, displayed)
    }

    /** Renders a living entity once through [wrap], in place of its plain render. */
    fun onRenderLiving(event: RenderLivingEvent.Pre<*, *>) {
        if (wrapping) return
        val buffers = wrap(event.entity, event.multiBufferSource, event.partialTick)
        // Identity check: getting the same source back means no tint is needed, so the normal
        // render goes ahead uncancelled.
        if (buffers === event.multiBufferSource) return
        event.isCanceled = true
        wrapping = true
        try {
            @Suppress("UNCHECKED_CAST")
            (event.renderer as LivingEntityRenderer<LivingEntity, *>)
                .render(event.entity, event.entity.yRot, event.partialTick, event.poseStack, buffers, event.packedLight)
        } finally {
            wrapping = false
        }
    }

    fun onClientTick(event: ClientTickEvent.Post) {
        pruneCounter++
        if (pruneCounter < Config.PRUNE_TICKS) return
        pruneCounter = 0
        val now = System.currentTimeMillis()
        // Runs once every PRUNE_TICKS ticks and drops bars that have not passed through wrap for
        // over STALE_MS milliseconds.
        bars.values.removeIf { now - it.lastSeen > Config.STALE_MS }
    }

    fun onLoggingOut(event: ClientPlayerNetworkEvent.LoggingOut) = bars.clear()

    private fun fraction(entity: LivingEntity): Float {
        val max = entity.maxHealth
        // A non-positive maximum yields 0 rather than dividing by it; otherwise e.g. 15 of 20
        // health gives 0.75.
        if (max <= 0f) return 0f
        return Mth.clamp(entity.health / max, 0f, 1f)
    }
}
