package net.obravex.fx

/*
    "Enum for Emitter events"
*/

enum class FxAction {
    /** Attach one persistent instance */
    ATTACH,

    /** Detach all emitters of this attachment/render type */
    DETACH,

    /** Spawn a one-shot burst */
    BURST
}
