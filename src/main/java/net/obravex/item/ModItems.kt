/*
 * Registers a dagger and a greatsword for each vanilla tool tier under the obravex namespace, with
 * ids such as iron_dagger, and lists them in the combat creative tab. Items are built only when
 * ITEMS runs its registration, which happens once register has handed it to the mod event bus.
 * onBuildCreativeTab resolves every holder with get(), so it depends on that registration having
 * run.
 */
package net.obravex.item

import net.minecraft.core.registries.Registries
import net.minecraft.world.item.CreativeModeTabs
import net.minecraft.world.item.Item
import net.minecraft.world.item.Tiers
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent
import net.neoforged.neoforge.registries.DeferredHolder
import net.neoforged.neoforge.registries.DeferredRegister

object ModItems {
    val ITEMS: DeferredRegister<Item> = DeferredRegister.create(Registries.ITEM, "obravex")

    /** A dagger per tier, keyed by the lower-case tier name (`wood`, `stone`, …). */
    val DAGGERS: Map<String, DeferredHolder<Item, DaggerItem>> = Tiers.entries.associate { tier ->
        val name = tier.name.lowercase()
        name to ITEMS.register("${name}_dagger") { _ -> DaggerItem(tier, Item.Properties().attributes(DaggerItem.attributes(tier))) }
    }

    /** A greatsword per tier, keyed like [DAGGERS]. */
    val GREATSWORDS: Map<String, DeferredHolder<Item, GreatswordItem>> = Tiers.entries.associate { tier ->
        val name = tier.name.lowercase()
        name to ITEMS.register("${name}_greatsword") { _ -> GreatswordItem(tier, Item.Properties().attributes(GreatswordItem.attributes(tier))) }
    }

    fun register(bus: IEventBus) =
        ITEMS.register(bus)

    fun onBuildCreativeTab(event: BuildCreativeModeTabContentsEvent) {
        // Daggers come first, then greatswords, each in Tiers declaration order, since associate
        // keeps insertion order.
        if (event.tabKey != CreativeModeTabs.COMBAT) return
        (DAGGERS.values + GREATSWORDS.values).forEach { event.accept(it.get()) }
    }
}
