package net.obravex.state

/**
 * How long entity state survives: [ENTITY] keeps entries until their entity leaves the
 * level; [TICK] clears the whole store at the tick boundary.
 */
enum class Lifetime { ENTITY, TICK }
