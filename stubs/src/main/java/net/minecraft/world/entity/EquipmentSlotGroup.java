// Stand-in for Minecraft's EquipmentSlotGroup (only what Combat Unleashed calls).
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup {
    ANY(s -> true), MAINHAND(s -> s == EquipmentSlot.MAINHAND), OFFHAND(s -> s == EquipmentSlot.OFFHAND),
    HAND(s -> s == EquipmentSlot.MAINHAND || s == EquipmentSlot.OFFHAND), FEET(s -> s == EquipmentSlot.FEET),
    LEGS(s -> s == EquipmentSlot.LEGS), CHEST(s -> s == EquipmentSlot.CHEST), HEAD(s -> s == EquipmentSlot.HEAD),
    ARMOR(s -> s.ordinal() >= EquipmentSlot.FEET.ordinal() && s != EquipmentSlot.BODY), BODY(s -> s == EquipmentSlot.BODY);

    private final Predicate<EquipmentSlot> predicate;

    EquipmentSlotGroup(Predicate<EquipmentSlot> predicate) { this.predicate = predicate; }

    public boolean test(EquipmentSlot slot) { return predicate.test(slot); }
}
