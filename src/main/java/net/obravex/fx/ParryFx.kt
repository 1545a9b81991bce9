package net.obravex.fx

import net.obravex.sound.ModSounds
import net.minecraft.core.particles.ParticleOptions
import net.minecraft.core.particles.ParticleTypes
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundSource

/**
 * Single source for the parry player-reaction effect.
 *
 * Two tiers, gated on [HEAVY_DAMAGE]: a heavy swing gets a much stronger
 * screen fill, a wider/longer punch, and a harder-hitting sound; a light one
 * gets a clean quick parry.
 */
object ParryFx {

    private object Config {
        /**
         * Damage at or above which a parry counts as a heavy hit and gets the
         * strong reaction. Below this, the light reaction stands.
         */
        const val HEAVY_DAMAGE = 8.0

        // Light parry.
        const val NORMAL_FLASH_TICKS = 8
        const val NORMAL_FOV_ADD = 6.0
        const val NORMAL_FOV_TICKS = 8
        const val NORMAL_FOV_RISE = 0.25f
        const val NORMAL_SHAKE = 3.0
        const val NORMAL_SHAKE_FREQ = 12.0f
        const val NORMAL_SHAKE_TICKS = 8
        const val NORMAL_VOLUME = 0.9f
        const val NORMAL_PITCH = 1.2f
        const val NORMAL_PARTICLES = 6

        // Heavy parry.
        const val HEAVY_FLASH_TICKS = 33
        const val HEAVY_FOV_ADD = 14.0
        const val HEAVY_FOV_TICKS = 12
        const val HEAVY_FOV_RISE = 0.2f
        const val HEAVY_SHAKE = 7.0
        const val HEAVY_SHAKE_FREQ = 14.0f
        const val HEAVY_SHAKE_TICKS = 12
        const val HEAVY_VOLUME = 1.0f
        const val HEAVY_PITCH = 0.8f
        const val HEAVY_PARTICLES = 12
        /**
         * Used by both tiers as the spread on each axis. Only the particle count differs between
         * light (6) and heavy (12).
         */
        const val PARTICLE_SPREAD = 0.3
    }

    /** A parry reaction: the screen [fx] plus the tier's sound and particles. */
    private class Profile(
        val fx: FxProfile,
        val volume: Float,
        val pitch: Float,
        val particle: ParticleOptions,
        val particleCount: Int,
    )

    /**
     * Built once when the object first loads and shared by every later play call, so each tier's
     * settings are fixed for the session.
     */
    private val NORMAL = fxProfile {
        flash(FlashKind.NORMAL, Config.NORMAL_FLASH_TICKS)
        fov(Config.NORMAL_FOV_ADD, Config.NORMAL_FOV_TICKS, Config.NORMAL_FOV_RISE)
        shake(Config.NORMAL_SHAKE, Config.NORMAL_SHAKE_FREQ, Config.NORMAL_SHAKE_TICKS)
    }.let {
        Profile(it, Config.NORMAL_VOLUME, Config.NORMAL_PITCH, ParticleTypes.SWEEP_ATTACK, Config.NORMAL_PARTICLES)
    }

    private val HEAVY = fxProfile {
        flash(FlashKind.HEAVY, Config.HEAVY_FLASH_TICKS)
        fov(Config.HEAVY_FOV_ADD, Config.HEAVY_FOV_TICKS, Config.HEAVY_FOV_RISE)
        shake(Config.HEAVY_SHAKE, Config.HEAVY_SHAKE_FREQ, Config.HEAVY_SHAKE_TICKS)
    }.let {
        Profile(it, Config.HEAVY_VOLUME, Config.HEAVY_PITCH, ParticleTypes.CRIT, Config.HEAVY_PARTICLES)
    }

    /**
     * Plays the parry reaction for [player], tiered by how hard the attack hit:
     *  - the screen FX (flash + FOV + shake) of the chosen tier,
     *  - the parry sound, pitched lower for a heavy hit,
     *  - a burst of particles around the player.
     */
    fun play(player: ServerPlayer, damage: Double) {
        // A damage of exactly 8.0 already counts as heavy. A NaN damage fails the comparison and
        // falls to the light tier.
        val profile = if (damage >= Config.HEAVY_DAMAGE) HEAVY else NORMAL
        val level = player.serverLevel()
        // Attach the parry flash effect to the parrying player; it is momentary, so it is not kept for later trackers.
        PhotonFx.nearEntity(player, FxAction.ATTACH, FxId.PARRY_FLASH)
        // A null player argument leaves nobody out of the sound, so the parrying player hears it
        // along with everyone nearby.
        player.level().playSound(null, player, ModSounds.PARRY.get(), SoundSource.PLAYERS, profile.volume, profile.pitch)
        // Centred on eye height rather than the feet. A speed of 0.0 keeps the particles where
        // they are scattered instead of flying outward.
        level.sendParticles(
            profile.particle,
            player.x,
            player.eyeY,
            player.z,
            profile.particleCount,
            Config.PARTICLE_SPREAD,
            Config.PARTICLE_SPREAD,
            Config.PARTICLE_SPREAD,
            0.0,
        )
        profile.fx.send(player)
    }
}
