/*
 * Builds attack modifiers for a sword subclass from a tier: damage is the tier's bonus plus a
 * fixed amount, and attack speed is fixed at -3.16.
 */
package net.obravex.item

import net.minecraft.world.item.Item
import net.minecraft.world.item.SwordItem
import net.minecraft.world.item.Tier
import net.minecraft.world.item.component.ItemAttributeModifiers

/**
 * A slow-swinging blade with high base damage.
 */
class GreatswordItem(tier: Tier, properties: Item.Properties) : SwordItem(tier, properties) {

    companion object {
        private const val DAMAGE_ADD = 4.0
        private const val ATTACK_SPEED = -3.16
        /**
         * A tier bonus of 2.0 gives 6.0 damage; both values go to WeaponAttributes.build
         * unchanged.
         */
        fun attributes(tier: Tier): ItemAttributeModifiers =
            WeaponAttributes.build(tier.attackDamageBonus + DAMAGE_ADD, ATTACK_SPEED)
    }
}
