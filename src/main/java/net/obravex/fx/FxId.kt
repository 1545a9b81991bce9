package net.obravex.fx

import kotlin.math.roundToInt

private const val TICKS_PER_SECOND = 20.0

/*
    "Enum file to contain the keys for specific FX Payloads"
*/

enum class FxId(
    val path: String,
    val yOffset: Double = 0.0,
    val anchor: FxAnchor = FxAnchor.EYE,
    delaySeconds: Double = 0.0,
    val forceDeathOnDetach: Boolean = true,
) {
    /**
     * DASH and FLOAT turn off forceDeathOnDetach; every other entry keeps the default true.
     */
    DASH("dash", forceDeathOnDetach = false),
    FLOAT("float", forceDeathOnDetach = false),
    FLOAT_HIT("float_hit"),
    HIT("hit"),
    /**
     * The positional 1.0 is yOffset.
     */
    PARRY("parry", 1.0),
    /**
     * 0.08 s times 20 is 1.6, which delayTicks rounds to 2.
     */
    PARRY_FLASH("parry_flash", anchor = FxAnchor.MAIN_HAND, delaySeconds = 0.08);

    // Delay converted to ticks at 20 ticks per second
    val delayTicks: Int = (delaySeconds * TICKS_PER_SECOND).roundToInt()
}
