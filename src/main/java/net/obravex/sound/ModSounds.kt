/*
 * Declares the mod's sound events: each property initializer queues an entry on one deferred
 * register, and register(bus) attaches that register to the mod event bus.
 */
package net.obravex.sound

import java.util.LinkedHashMap
import java.util.function.Supplier

import net.minecraft.core.registries.Registries
import net.minecraft.sounds.SoundEvent
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredHolder
import net.neoforged.neoforge.registries.DeferredRegister

object ModSounds {
    /**
     * This must stay first, because the properties below initialize in declaration order and call
     * register on it.
     */
    val SOUNDS: DeferredRegister<SoundEvent> =
        DeferredRegister.create(Registries.SOUND_EVENT, "obravex")

    /** Numbered clip families (`sword_swing1`…`sword_swing4`), keyed by the numeric suffix. */
    val SWORD_SWING: Map<Int, Supplier<SoundEvent>> = series("sword_swing", 1, 2, 3, 4)
    /**
     * The keys are 1, 4 and 5 only, so a lookup for 2 or 3 returns null.
     */
    val GREATSWORD_SWING: Map<Int, Supplier<SoundEvent>> =
        series("greatsword_swing", 1, 4, 5)

    val DAGGER_SWING = register("dagger_swing")
    val PARRY = register("parry")
    val RICOCHET = register("ricochet")

    val TRIDENT_THROW = register("trident_throw")

    val TRIDENT_SWING = register("trident_swing")

    fun register(bus: IEventBus) =
        SOUNDS.register(bus)

    /**
     * For example, "parry" becomes the variable-range event obravex:parry.
     */
    private fun register(name: String): DeferredHolder<SoundEvent, SoundEvent> =
        SOUNDS.register(name) { id -> SoundEvent.createVariableRangeEvent(id) }

    /** Registers a numbered clip family (`<name><n>` for each [oggs] entry) in one pass;
     * iteration order matches [oggs]. */
    private fun series(name: String, vararg oggs: Int): Map<Int, Supplier<SoundEvent>> =
        LinkedHashMap<Int, Supplier<SoundEvent>>(oggs.size.coerceAtLeast(16)).apply {
            // For "sword_swing" and 4, this maps key 4 to the holder for sword_swing4.
            for (n in oggs) put(n, register("$name$n"))
        }
}
