// Stand-in for Minecraft's Tiers (only what Combat Unleashed calls).
package net.minecraft.world.item;

public enum Tiers implements Tier {
    /**
     * GOLD comes before DIAMOND here, unlike vanilla's order, which shifts ordinals and values().
     */
    WOOD(59, 2, 0, 15), STONE(131, 4, 1, 5), IRON(250, 6, 2, 14), GOLD(32, 12, 0, 22), DIAMOND(1561, 8, 3, 10), NETHERITE(2031, 9, 4, 15);

    private final int uses, enchantmentValue;
    private final float speed, damage;

    Tiers(int uses, float speed, float damage, int enchantmentValue) { this.uses = uses; this.speed = speed; this.damage = damage; this.enchantmentValue = enchantmentValue; }

    public int getUses() { return uses; }
    public float getSpeed() { return speed; }
    public float getAttackDamageBonus() { return damage; }
    public int getEnchantmentValue() { return enchantmentValue; }
}
