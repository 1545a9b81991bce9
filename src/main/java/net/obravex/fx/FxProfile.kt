package net.obravex.fx

import java.util.Optional
import net.obravex.network.ClientFxPayload
import net.minecraft.server.level.ServerPlayer
import net.neoforged.neoforge.network.PacketDistributor

/*
    "Class describing an ability to generate a payload of the given elements"
*/

class FxProfile(
    val flash: FlashSpec? = null,
    val fov: FovSpec? = null,
    val shake: ShakeSpec? = null
) {

    /** Builds the payload containing all details for the given effect */
    fun toPayload() = ClientFxPayload(
        Optional.ofNullable(flash),
        Optional.ofNullable(fov),
        Optional.ofNullable(shake)
    )

    /** Sends the payload out to the player in question */
    fun send(player: ServerPlayer) {
        // Unset specs travel as empty Optionals, so one packet can carry any mix of flash, FOV and
        // shake.
        PacketDistributor.sendToPlayer(player, toPayload())
    }
}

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
    // An empty block builds a profile whose three specs are all null.
    return FxProfileBuilder().apply(block).build()
}
