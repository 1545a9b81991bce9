/*
 * Packs an attack damage amount and an attack speed amount into an attribute component that
 * applies only while the item is in the main hand. Both amounts add to the wielder's base values:
 * build(5.0, -2.4) on a player with base damage 1 and speed 4 gives 6 damage and 1.6 attacks per
 * second.
 */
package net.obravex.item

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.EquipmentSlotGroup
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.item.Item
import net.minecraft.world.item.component.ItemAttributeModifiers

/**
 * Main-hand attack damage and attack speed modifiers, as vanilla swords carry them.
 */
object WeaponAttributes {
    fun build(damage: Double, speed: Double): ItemAttributeModifiers = ItemAttributeModifiers.builder()
        .add(Attributes.ATTACK_DAMAGE, modifier(Item.BASE_ATTACK_DAMAGE_ID, damage), EquipmentSlotGroup.MAINHAND)
        .add(Attributes.ATTACK_SPEED, modifier(Item.BASE_ATTACK_SPEED_ID, speed), EquipmentSlotGroup.MAINHAND)
        .build()

    private fun modifier(id: ResourceLocation, amount: Double) =
        AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE)
}
