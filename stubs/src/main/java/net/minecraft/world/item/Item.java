// Stand-in for Minecraft's Item (only what Combat Unleashed calls).
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
    public static final ResourceLocation BASE_ATTACK_DAMAGE_ID = ResourceLocation.withDefaultNamespace("base_attack_damage"),
            BASE_ATTACK_SPEED_ID = ResourceLocation.withDefaultNamespace("base_attack_speed");
    private final DataComponentMap components;

    public Item(Properties properties) { components = new DataComponentMap(properties.components); }

    @Override public Item asItem() { return this; }
    public DataComponentMap components() { return components; }

    public Holder.Reference<Item> builtInRegistryHolder() {
        if (BuiltInRegistries.ITEM.wrapAsHolder(this) instanceof Holder.Reference<Item> ref) return ref;
        throw new IllegalStateException("Item not registered: " + getClass().getName());
    }

    /**
     * Always passes here, while vanilla's Item starts eating when the item has a food component.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>(Map.of(DataComponents.MAX_STACK_SIZE, 64));

        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }
        /**
         * Sets no DAMAGE component, while vanilla's durability also sets DAMAGE to 0.
         */
        public Properties durability(int damage) { return component(DataComponents.MAX_DAMAGE, damage).stacksTo(1); }
        public Properties attributes(ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }
    }
}
