package net.obravex.client

import foundry.veil.api.client.render.VeilRenderSystem
import foundry.veil.api.client.render.post.PostProcessingManager

import net.minecraft.resources.ResourceLocation
import net.neoforged.neoforge.client.event.RenderLevelStageEvent

/** Drives the full-screen parry `veil:post` overlays, one shader at a time. */
@Suppress("MagicNumber")
object PostFx {
    private object Config {
        /** Envelope fractions: ramp-in and ramp-out lengths as fractions of the run. */
        const val ATTACK_FRACTION = 0.06f
        /**
         * The two fractions must sum below 1 to leave a hold in between; here the hold spans
         * progress 0.06 to 0.92.
         */
        const val RELEASE_FRACTION = 0.08f

        /** Uniforms written into the active pipeline each frame. */
        const val PROGRESS_UNIFORM = "Progress"
        /**
         * Names must match the uniforms declared by the pipeline shaders.
         */
        const val TIME_UNIFORM = "Time"

        /** Veil post-processing pipelines, indexed by the trigger's effect type. */
        val PIPELINES = arrayOf(pipeline("parry_shake"), pipeline("parry_lightup"))

        private fun pipeline(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath("obravex", path)
    }

    /** Index into [Config.PIPELINES] of the overlay currently running, or -1 for none. */
    private var activeType = -1
    private val timeline = Timeline()

    fun trigger(
        effectType: Int,
        durationTicks: Int,
    ) {
        // An unknown type removes whatever overlay is running and starts nothing.
        if (effectType !in Config.PIPELINES.indices) {
            clear()
            return
        }
        // Only one overlay at a time: switching types removes the previous one. Retriggering restarts the timeline.
        if (activeType != -1 && activeType != effectType) {
            manager().remove(Config.PIPELINES[activeType])
        }
        activeType = effectType
        timeline.startTicks(durationTicks)
        manager().add(Config.PIPELINES[effectType])
    }

    // Updates the active overlay's uniforms once per frame, at the after-sky stage.
    fun onRenderStage(event: RenderLevelStageEvent) {
        // Other stages return at once, so uniforms are written once per frame.
        if (event.stage != RenderLevelStageEvent.Stage.AFTER_SKY || activeType == -1) return
        // Expiry is checked here, so a finished overlay is removed on the next rendered frame.
        if (timeline.expired()) {
            clear()
            return
        }
        // Without the pipeline this frame is skipped but the overlay stays active.
        val pipeline = manager().getPipeline(Config.PIPELINES[activeType]) ?: return
        pipeline.getUniformSafe(Config.PROGRESS_UNIFORM).setFloat(envelope(timeline.progress().toFloat()))
        pipeline.getUniformSafe(Config.TIME_UNIFORM).setFloat(timeline.elapsedSeconds().toFloat())
    }

    private fun clear() {
        if (activeType != -1) manager().remove(Config.PIPELINES[activeType])
        activeType = -1
    }

    private fun manager(): PostProcessingManager = VeilRenderSystem.renderer().postProcessingManager

    /** Ramps in, holds, then ramps out. */
    private fun envelope(progress: Float): Float =
        when {
            // Example: progress 0.03 gives 0.5 while ramping in; progress 0.96 gives 0.04 / 0.08 =
            // 0.5 while ramping out.
            progress < Config.ATTACK_FRACTION -> progress / Config.ATTACK_FRACTION
            progress > 1f - Config.RELEASE_FRACTION -> (1f - progress) / Config.RELEASE_FRACTION
            else -> 1f
        }
}
