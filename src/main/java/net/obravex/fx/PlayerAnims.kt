package net.obravex.fx

import net.obravex.network.PlayAnimPayload
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.player.Player
import net.neoforged.neoforge.network.PacketDistributor

/**
 * Triggers animations on players by broadcasting the cue to the player and
 * every tracking client via [PlayAnimPayload]. [animation] names the
 * animation entry — see the [DASH] / weapon-specific constants below for the
 * bundled set.
 *
 * @see PlayAnimPayload
 */
object PlayerAnims {

    /** Dash animation. */
    val DASH: ResourceLocation = anim("dash")

    /** Mace parry stance. */
    val PARRY_MACE: ResourceLocation = anim("parry_mace")

    /** Dagger parry phase 1 — windup before the strike lands. */
    val PARRY_DAGGER_START: ResourceLocation = anim("parry_dagger_start")

    /** Dagger parry phase 2 — the strike connecting. */
    val PARRY_DAGGER_HIT: ResourceLocation = anim("parry_dagger_hit")

    /**
     * Plays [animation] on [player] both for themselves and every client
     * tracking them. No-op when [player] isn't a [ServerPlayer].
     */
    fun play(player: Player, animation: ResourceLocation) {
        // Sending packets is only possible from the server, so a client-side player is ignored.
        if (player !is ServerPlayer) return
        // The player receives the cue as well, so they see their own animation alongside tracking
        // clients.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
            player,
            PlayAnimPayload(player.id, animation)
        )
    }

    /** Builds `obravex:animation.player.<name>` for the static constants above. */
    private fun anim(name: String) =
        ResourceLocation.fromNamespaceAndPath("obravex", "animation.player.$name")
}
