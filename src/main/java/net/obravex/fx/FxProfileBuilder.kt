/*
 * Collects optional flash, FOV and shake specs through setter calls and turns them into an
 * FxProfile; any spec never set stays null.
 */
package net.obravex.fx

/*
    "Class allowing for creation of an FxProfile"
*/

class FxProfileBuilder {
    private var flash: FlashSpec? = null
    private var fov: FovSpec? = null
    private var shake: ShakeSpec? = null

    /**
     * Calling a setter again replaces the earlier spec, so the last call wins.
     */
    fun flash(kind: FlashKind, ticks: Int) {
        flash = FlashSpec(kind, ticks)
    }

    fun fov(add: Double, ticks: Int, rise: Float) {
        fov = FovSpec(add, ticks, rise)
    }

    fun shake(strength: Double, frequency: Float, ticks: Int) {
        shake = ShakeSpec(strength, frequency, ticks)
    }

    fun build() = FxProfile(flash, fov, shake)
}
