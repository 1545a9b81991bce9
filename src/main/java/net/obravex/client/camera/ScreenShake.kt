package net.obravex.client.camera

import kotlin.math.cos
import kotlin.math.sin
import net.obravex.client.Timeline
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import net.neoforged.neoforge.client.event.ViewportEvent

// Decaying camera shake: a triggered shake adds roll/yaw/pitch offsets to the camera angles that
// fade out over its duration.
@OnlyIn(Dist.CLIENT)
object ScreenShake {

    private var active = false

    private object Config {
        const val YAW_SCALE = 0.6
        const val PITCH_SCALE = 0.6
        const val ROLL_SCALE = 1.0
        const val YAW_FREQ_MULT = 1.3
        const val YAW_PHASE = 1.0
        const val PITCH_FREQ_MULT = 0.9
        const val PITCH_PHASE = 2.0
    }

    private val timeline = Timeline()
    private var strength = 0.0
    private var frequency = 0.0

    /** Triggers a shake with the given [strength] (camera rotation degrees) and [frequency],
     * decaying to zero over [durationTicks]. A new trigger restarts and takes over the decay curve. */
    fun shake(strength: Double, frequency: Double, durationTicks: Int) {
        this.strength = strength
        this.frequency = frequency
        // A new shake overwrites strength and frequency and restarts the timer. Shakes never
        // stack.
        timeline.startTicks(durationTicks)
        active = true
    }

    fun onCameraAngles(event: ViewportEvent.ComputeCameraAngles) {
        if (!active) return
        // Checked before progress is read, so no offset is applied once the duration has passed.
        if (timeline.expired()) {
            active = false
            return
        }
        val decay = 1.0 - timeline.progress()
        val t = timeline.elapsedSeconds()
        // Quadratic fade: at half progress the amplitude is a quarter of the strength.
        val amp = strength * decay * decay
        // Per-axis frequency multipliers and phase offsets vary the motion between roll, yaw and pitch.
        val phase = t * frequency * Math.PI * 2
        event.roll = (event.roll + sin(phase) * amp * Config.ROLL_SCALE).toFloat()
        event.yaw = (event.yaw + sin(phase * Config.YAW_FREQ_MULT + Config.YAW_PHASE) * amp * Config.YAW_SCALE).toFloat()
        event.pitch = (event.pitch + cos(phase * Config.PITCH_FREQ_MULT + Config.PITCH_PHASE) * amp * Config.PITCH_SCALE).toFloat()
    }
}
