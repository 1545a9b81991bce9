package net.obravex.client.camera

import foundry.veil.api.client.util.Easing
import net.obravex.client.Timeline
import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.ai.attributes.Attributes
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent
import net.neoforged.neoforge.client.event.ViewportEvent

// Owns the camera's FOV in two independent, additive layers plus a shared natural-FOV anchor.
// - Layer 1, animateFov/resetFov: one cancellable animation (animation replaces, never stacks).
// - Layer 2, bump: an independent additive spike (bump never touches the animation).
@OnlyIn(Dist.CLIENT)
object CombatCamera {

    // FOV observed while no animation is running. < 0 means not yet observed this session.
    private var naturalFov: Double = -1.0

    /** Natural (uncombat-animated) FOV, as last observed with no animation running. */
    val natural: Double get() = naturalFov

    private var active = false
    private var currentFov: Double = -1.0
    private val animation = Timeline()
    private var fromFov = 0.0
    private var toFov = 0.0
    private var easing: Easing = Easing.LINEAR

    /** Starts a cancellable FOV animation from the currently *displayed* FOV to [to] — safe to
     * interrupt mid-animation (chaining always starts from wherever it actually is onscreen, not
     * from natural) — over [seconds] using [easing]. Does nothing until a FOV has been observed. */
    fun animateFov(to: Double, seconds: Double, easing: Easing = Easing.EASE_OUT_CUBIC) {
        // No FOV has been observed yet, so there is no displayed value to start the animation
        // from.
        if (currentFov < 0.0) return
        fromFov = currentFov
        toFov = to
        this.easing = easing
        animation.startSeconds(seconds)
        active = true
    }

    /** Animates the FOV back to the observed natural (uncombat-animated) value from whatever FOV
     * is currently displayed. */
    fun resetFov(seconds: Double, easing: Easing = Easing.EASE_IN_OUT_CUBIC) {
        if (naturalFov < 0.0) return
        // Falls back to the natural FOV if no displayed FOV has been recorded yet.
        fromFov = if (currentFov >= 0.0) currentFov else naturalFov
        toFov = naturalFov
        this.easing = easing
        animation.startSeconds(seconds)
        active = true
    }

    // Independent additive spike (layer 2): rises then falls back with a smoothstep shape.
    // Completely decoupled from [animation] above — a bump never cancels or restarts the
    // animation and vice versa.
    private var bumpActive = false
    private val bumpTimeline = Timeline()
    private var bumpAdd = 0.0
    private var bumpRise = 0.3

    /** Starts an independent spike of [add] degrees (e.g. negative = zoom in). [riseFraction] is
     * how much of [durationTicks] is spent zooming in before decaying back out. */
    fun bump(add: Double, durationTicks: Int, riseFraction: Float) {
        bumpAdd = add
        // The clamp keeps both rise and fall segments non-empty, so neither division in bumpShape
        // is by zero.
        bumpRise = riseFraction.toDouble().coerceIn(0.05, 0.95)
        bumpTimeline.startTicks(durationTicks)
        bumpActive = true
    }

    // Applies the running animation, or records the natural FOV while none runs, then adds the
    // bump on top.
    fun onComputeFov(event: ViewportEvent.ComputeFov) {
        if (active) {
            val t = animation.progress()
            currentFov = lerp(fromFov, toFov, easing.ease(t.toFloat()).toDouble())
            event.setFOV(currentFov)
            // Only an animation that lands on the natural FOV ends. An animateFov target is held
            // after t reaches 1, because releasing it would record the animated value as natural.
            if (t >= 1.0 && toFov == naturalFov) active = false
        } else {
            // Recorded only while no animation runs, so an animated value never becomes the
            // natural anchor.
            naturalFov = event.fov
            currentFov = event.fov
        }

        if (bumpActive) {
            val b = bumpTimeline.progress()
            if (b >= 1.0) {
                bumpActive = false
            } else {
                // Added after the animation has been applied, so the spike rides on top of
                // whatever FOV was set above.
                event.setFOV(event.fov + bumpAdd * bumpShape(b, bumpRise))
            }
        }
    }

    // Movement-speed modifiers this mod applies as slows.
    private val SLOW_IDS = arrayOf(
        ResourceLocation.fromNamespaceAndPath("obravex", "attack_slow"),
        ResourceLocation.fromNamespaceAndPath("obravex", "target_slow"),
    )

    // Undoes the FOV change vanilla derives from this mod's own slow modifiers, so an attack or
    // target slow doesn't narrow the view. The correction is scaled by the FOV-effects option.
    fun onComputeFovModifier(event: ComputeFovModifierEvent) {
        val player = event.player
        // A walking speed of 0 would divide by zero.
        val baseWalk = player.abilities.walkingSpeed.toDouble()
        if (baseWalk == 0.0) return
        val attr = player.getAttribute(Attributes.MOVEMENT_SPEED) ?: return
        // Combined multiplier of this mod's slow modifiers currently on the attribute.
        var slowFactor = 1.0
        for (id in SLOW_IDS) {
            attr.getModifier(id)?.let { slowFactor *= 1.0 + it.amount() }
        }
        // With no slow present the factor stays 1.0, so this returns. A factor of 0 or less would
        // break the division below.
        if (slowFactor <= 0.0 || slowFactor >= 1.0) return
        val currentAttr = attr.value
        // Speed term (attr / walk + 1) / 2. With walk 0.1 and attr 0.07 it is 0.85. With
        // slowFactor 0.7 the unslowed attr is 0.1, giving a term of 1.0, so the modifier is scaled
        // by about 1.176.
        val deviationTerm = (currentAttr / baseWalk + 1.0) / 2.0
        if (deviationTerm <= 0.0) return
        val naturalAttr = currentAttr / slowFactor
        val naturalTerm = (naturalAttr / baseWalk + 1.0) / 2.0
        val naturalNewFov = event.fovModifier * (naturalTerm / deviationTerm)
        val delta = naturalNewFov - event.fovModifier
        val fovScale = Minecraft.getInstance().options.fovEffectScale().get()
        // With a scale of 0 the modifier is unchanged, and with 1 the full correction applies.
        event.newFovModifier += (fovScale * delta).toFloat()
    }

    private fun bumpShape(t: Double, rise: Double): Double {
        // Phase rises from 0 to 1 over [0, rise), then falls back to 0 by t = 1. With rise 0.3 and
        // t 0.65 the phase is 0.5.
        val phase = if (t < rise) t / rise else 1.0 - (t - rise) / (1.0 - rise)
        return smoothstep(phase.coerceIn(0.0, 1.0))
    }

    /**
     * Maps 0 to 0 and 1 to 1 with zero slope at both ends, so the bump starts and stops smoothly.
     */
    private fun smoothstep(x: Double): Double = x * x * (3.0 - 2.0 * x)
    private fun lerp(from: Double, to: Double, t: Double): Double = from + (to - from) * t
}
