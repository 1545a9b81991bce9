/*
 * Lets any item check tag membership through its built-in registry holder, and declares item tag
 * keys in the obravex namespace, each made by one private helper.
 */
package net.obravex.item

import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.item.Item

/** Whether this item is in [tag]. */
fun Item.isIn(tag: TagKey<Item>): Boolean = builtInRegistryHolder().`is`(tag)

object ModTags {
    val SWORDS: TagKey<Item> = tag("swords")
    val GREATSWORDS: TagKey<Item> = tag("greatswords")
    val DAGGERS: TagKey<Item> = tag("daggers")
    val THROWABLES: TagKey<Item> = tag("throwables")

    // This only makes a key; what the tag holds comes from loaded tag data.
    private fun tag(path: String) = TagKey.create(
        Registries.ITEM,
        ResourceLocation.fromNamespaceAndPath("obravex", path),
    )
}
