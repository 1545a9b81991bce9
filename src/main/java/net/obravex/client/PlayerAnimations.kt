package net.obravex.client

import com.zigythebird.playeranim.animation.PlayerAnimationController
import com.zigythebird.playeranim.api.PlayerAnimationAccess
import com.zigythebird.playeranim.api.PlayerAnimationFactory
import com.zigythebird.playeranimcore.animation.layered.modifier.AbstractFadeModifier
import com.zigythebird.playeranimcore.easing.EasingType
import com.zigythebird.playeranimcore.enums.PlayState

import java.util.HashSet

import net.obravex.CombatUnleashed
import net.minecraft.client.Minecraft
import net.minecraft.client.player.AbstractClientPlayer
import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent

/**
 * Plays player animations over the vanilla pose on a registered PlayerAnimator layer.
 */
internal object PlayerAnimations {
    fun onClientSetup(event: FMLClientSetupEvent) {
        // Registration is queued with enqueueWork so it runs on the main thread instead of the
        // parallel setup thread.
        event.enqueueWork {
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, Config.PRIORITY) {
                // The controller's own state handler always stops; animations are started explicitly by play.
                PlayerAnimationController(it) { _, _, _ -> PlayState.STOP }
            }
        }
    }

    /** Plays [animation] on the player with [entityId]. */
    fun play(
        entityId: Int,
        animation: ResourceLocation,
    ) {
        val level = Minecraft.getInstance().level ?: return
        // Silently does nothing when there is no level, the entity is not a client player, or the
        // layer is absent.
        val player = level.getEntity(entityId) as? AbstractClientPlayer ?: return
        val layer =
            PlayerAnimationAccess.getPlayerAnimationLayer(player, LAYER) as? PlayerAnimationController
                ?: return

        // One animation at a time: drop any still-fading previous one before blending to the new one.
        layer.removeAllModifiers()
        val fadeIn = AbstractFadeModifier.standardFadeIn(Config.FADE_IN_TICKS, Config.FADE_EASE)
        if (!layer.replaceAnimationWithFade(fadeIn, animation)) {
            // Missing animation: warn once per id.
            if (missing.add(animation)) CombatUnleashed.LOGGER.warn("No player animation {}", animation)
            return
        }
        // Appended only after the animation has started; the next play strips it again through
        // removeAllModifiers.
        layer.addModifierLast(AbstractFadeModifier.standardFadeOut(Config.FADE_OUT_TICKS, Config.FADE_EASE))
    }

    private object Config {
        /** Priority of the layer in PlayerAnimator's stack. */
        const val PRIORITY = 1500

        /** Ticks to blend into / back out of the keyframed pose. */
        const val FADE_IN_TICKS = 2
        const val FADE_OUT_TICKS = 2
        val FADE_EASE = EasingType.EASE_IN_OUT_SINE
    }

    /**
     * Must be the same id for registration and lookup, or play finds no layer.
     */
    private val LAYER = ResourceLocation.fromNamespaceAndPath("obravex", "weapon")

    /** Animations warned about already, so each logs once. */
    private val missing = HashSet<ResourceLocation>()
}
