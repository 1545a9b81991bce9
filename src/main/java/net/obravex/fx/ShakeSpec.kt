package net.obravex.fx

/**
 * Screen-shake parameters: [strength], [frequency] and the lifetime in [ticks].
 */
data class ShakeSpec(val strength: Double, val frequency: Float, val ticks: Int)
