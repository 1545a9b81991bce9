// Stand-in for Minecraft's EnchantmentHelper (only what Combat Unleashed calls).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) { return stack.getEnchantmentLevel(enchantment); }
}
