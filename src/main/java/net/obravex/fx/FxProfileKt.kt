@file:JvmName("FxProfileKt")

package net.obravex.fx

/*
 *  Create an FxProfile.
 *
 *  Example:
 *
 *  fxProfile {
 *      flash(FlashKind.NORMAL, 8)
 *      fov(add = 0.10, ticks = 4, rise = 0.08f)
 *      shake(strength = 10.0, frequency = 30f, ticks = 6)
 *  }.send(player)
 *
 */
inline fun fxProfile(block: FxProfileBuilder.() -> Unit): FxProfile {
    return FxProfileBuilder().apply(block).build()
}
