package net.obravex.combat

import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Supplier
import net.obravex.item.DaggerItem
import net.obravex.item.GreatswordItem
import net.obravex.item.ModTags
import net.obravex.item.isIn
import net.obravex.sound.ModSounds
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.entity.EquipmentSlotGroup
import net.minecraft.world.entity.ai.attributes.AttributeModifier
import net.minecraft.world.entity.ai.attributes.Attributes
import net.minecraft.world.item.Item
import net.minecraft.world.item.SwordItem
import net.minecraft.world.item.component.ItemAttributeModifiers
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.TagsUpdatedEvent

/**
 * Resolves an item to its [WeaponProfile]. Two sources are merged at runtime:
 * tag membership and item-class inference.
 *
 * Resolution order: DAGGERS / GREATSWORDS / SWORDS tags → DaggerItem /
 * GreatswordItem class → name + attack-speed heuristic for other swords. The cache
 * is cleared whenever tags are updated.
 */
object WeaponProfiles {

    /** Tunable classification rules. */
    private object Config {
        const val SWING_VOLUME = 1.25f
        const val SWORD_SWING_VOLUME = 2.5f
        /** Unlisted swords at or below this attack speed count as greatswords. */
        const val GREATSWORD_MAX_SPEED = 1.0
        /** Path substring used as the greatsword naming fallback. */
        const val GREATSWORD_NAME = "greatsword"
    }

    // Maps OGG numbers to their swing sounds, in the given order.
    private fun comboOrder(series: Map<Int, Supplier<SoundEvent>>, vararg oggs: Int): List<Supplier<SoundEvent>> =
        oggs.map { series.getValue(it) }

    /** Cached item → profile (empty when unrecognized). */
    private val cache = ConcurrentHashMap<Item, Optional<WeaponProfile>>()

    fun register(bus: IEventBus) {
        bus.addListener(::onTagsUpdated)
    }

    private fun onTagsUpdated(event: TagsUpdatedEvent) {
        // Resolution reads tags, so cached profiles go stale after a reload. Clearing the cache
        // makes each item resolve again on its next lookup.
        cache.clear()
    }

    /** Returns the resolved profile, or null for non-weapons. Cached per item. */
    fun of(item: Item): WeaponProfile? = cache.computeIfAbsent(item) { Optional.ofNullable(resolve(it)) }.orElse(null)

    /** Returns the resolved family, or null for non-weapons. */
    fun familyOf(item: Item): WeaponFamily? = of(item)?.family

    /**
     * Tags are checked before item class, so a datapack tag overrides class inference. An item in
     * both DAGGERS and GREATSWORDS resolves to DAGGER.
     */
    private fun resolve(item: Item): WeaponProfile? = when {
        item.isIn(ModTags.DAGGERS)     -> DAGGER
        item.isIn(ModTags.GREATSWORDS) -> GREATSWORD
        item.isIn(ModTags.SWORDS)      -> SWORD
        item is DaggerItem       -> DAGGER
        item is GreatswordItem   -> GREATSWORD
        item is SwordItem        -> auto(item)   // unlisted vanilla/modded swords
        else                     -> null          // anything else
    }

    /** Best-effort align of an unlisted [SwordItem] to a family. */
    private fun auto(item: Item): WeaponProfile {
        // The name match is checked before attack speed, so a path such as "iron_greatsword" is a
        // greatsword whatever its speed.
        if (BuiltInRegistries.ITEM.getKey(item).path.contains(Config.GREATSWORD_NAME)) return GREATSWORD
        // A sword with no matching modifier falls back to MAX_VALUE and stays SWORD. A -2.4
        // modifier gives 4.0 - 2.4 = 1.6, which is above 1.0, so the item is a SWORD.
        return if ((item.attackSpeed() ?: Double.MAX_VALUE) <= Config.GREATSWORD_MAX_SPEED) GREATSWORD else SWORD
    }

    /** Attack speed from [item]'s mainhand attack-speed modifier, or null when it has none. */
    private fun Item.attackSpeed(): Double? = components()
        .get(DataComponents.ATTRIBUTE_MODIFIERS)
        ?.modifiers()
        ?.firstOrNull {
            // Only the first ADD_VALUE modifier for the main hand or any slot counts. Other
            // operations and slots are ignored.
            it.attribute() == Attributes.ATTACK_SPEED &&
                it.modifier().operation() == AttributeModifier.Operation.ADD_VALUE &&
                (it.slot() == EquipmentSlotGroup.MAINHAND || it.slot() == EquipmentSlotGroup.ANY)
        }
        ?.let { Attributes.ATTACK_SPEED.value().defaultValue + it.modifier().amount() }

    /**
     * comboOrder throws if a listed number is absent from the sound series. The list order is the
     * play order, here 2, 3, 4, 1.
     */
    private val SWORD = WeaponProfile(
        family = WeaponFamily.SWORD,
        comboLength = 4,
        slowTicks = 13,
        swingVolume = Config.SWORD_SWING_VOLUME,
        swingSounds = comboOrder(ModSounds.SWORD_SWING, 2, 3, 4, 1),
    )

    private val GREATSWORD = WeaponProfile(
        family = WeaponFamily.GREATSWORD,
        comboLength = 3,
        slowTicks = 20,
        swingVolume = Config.SWING_VOLUME,
        swingSounds = comboOrder(ModSounds.GREATSWORD_SWING, 4, 5, 1),
    )

    private val DAGGER = WeaponProfile(
        family = WeaponFamily.DAGGER,
        comboLength = 0,
        slowTicks = 7,
        swingVolume = Config.SWING_VOLUME,
        swingSounds = listOf(ModSounds.DAGGER_SWING),
    )
}
