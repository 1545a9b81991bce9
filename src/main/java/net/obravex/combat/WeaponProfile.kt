package net.obravex.combat

import java.util.function.Supplier

import net.minecraft.sounds.SoundEvent

/**
 * Per-item weapon tuning: family, combo length, slow duration, swing volume and sounds.
 *
 * [swingSounds] cycles per combo position.
 */
class WeaponProfile(
    val family: WeaponFamily,
    val comboLength: Int,
    val slowTicks: Int,
    val swingVolume: Float,
    val swingSounds: List<Supplier<SoundEvent>>,
)
