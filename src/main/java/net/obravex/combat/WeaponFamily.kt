package net.obravex.combat

/** Weapon families, each with its own hit behaviour in [WeaponCombat]. */
enum class WeaponFamily { SWORD, GREATSWORD, DAGGER }
