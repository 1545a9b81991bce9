// Stand-in for Minecraft's Items: the vanilla items the stand-in game offers.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.entity.projectile.windcharge.WindCharge;

/**
 * The mace, the trident and the throwables get no stack size or durability here, so each stacks to
 * 64, while in vanilla the mace and trident stack to 1 and wear out, and snowballs, eggs and ender
 * pearls stack to 16.
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item WOODEN_SWORD = sword("wooden_sword", Tiers.WOOD);
    public static final Item STONE_SWORD = sword("stone_sword", Tiers.STONE);
    public static final Item IRON_SWORD = sword("iron_sword", Tiers.IRON);
    public static final Item GOLDEN_SWORD = sword("golden_sword", Tiers.GOLD);
    public static final Item DIAMOND_SWORD = sword("diamond_sword", Tiers.DIAMOND);
    public static final Item NETHERITE_SWORD = sword("netherite_sword", Tiers.NETHERITE);
    public static final Item MACE = register("mace", new Item(new Item.Properties().attributes(SwordItem.attributes(5.0, -3.4))));
    public static final Item TRIDENT = register("trident", new TridentItem(new Item.Properties().attributes(SwordItem.attributes(8.0, -2.9))));
    public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties()));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item SNOWBALL = register("snowball", new ThrowableItem(new Item.Properties(), Snowball::new, 0));
    public static final Item EGG = register("egg", new ThrowableItem(new Item.Properties(), ThrownEgg::new, 0));
    public static final Item ENDER_PEARL = register("ender_pearl", new ThrowableItem(new Item.Properties(), ThrownEnderpearl::new, 20));
    public static final Item WIND_CHARGE = register("wind_charge", new ThrowableItem(new Item.Properties(),
        (level, player) -> new WindCharge(player, level, player.getX(), player.getEyeY(), player.getZ()), 10));

    private static Item sword(String name, Tiers tier) {
        return register(name, new SwordItem(tier, new Item.Properties().attributes(SwordItem.createAttributes(tier, 3, -2.4F))));
    }


    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
