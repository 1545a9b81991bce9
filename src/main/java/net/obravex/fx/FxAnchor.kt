package net.obravex.fx

/*
    "Enum for VFX emitter anchor types"
*/

enum class FxAnchor {
    /**
     * Anchored to camera's eye position
     */
    EYE,

    /**
     * Anchored to local client player's main-hand
     */
    MAIN_HAND
}
