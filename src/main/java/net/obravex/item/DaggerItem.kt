package net.obravex.item

import net.minecraft.world.item.Item
import net.minecraft.world.item.SwordItem
import net.minecraft.world.item.Tier
import net.minecraft.world.item.component.ItemAttributeModifiers

/**
 * A light sword: lower base damage, fast swings.
 */
class DaggerItem(tier: Tier, properties: Item.Properties) : SwordItem(tier, properties) {

    companion object {
        /**
         * Less negative than the greatsword's -3.16, so daggers swing faster. For example, a tier
         * bonus of 2.0 gives 2.0 / 2 + 1 = 2.0 damage.
         */
        private const val ATTACK_SPEED = -0.8
        /** Tier damage bonus halved, plus one. */
        fun attributes(tier: Tier): ItemAttributeModifiers =
            WeaponAttributes.build(tier.attackDamageBonus / 2.0 + 1.0, ATTACK_SPEED)
    }
}
