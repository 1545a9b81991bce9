package net.obravex.mob

import net.obravex.item.ModItems
import net.minecraft.util.RandomSource
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.Mob
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.SwordItem
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent

/*
 * Zombies and Wither Skeletons can spawn holding a sword — a Dagger or a
 * Greatsword, rolled once per mob when it first joins the level.
 */
object MobWeapons {

    fun register(bus: IEventBus) {
        bus.addListener(::onMobJoin)
    }

    // -- Config ----------------------------------------------------------------

    private object Config {
        /** Chance a newly spawned Zombie is armed. */
        const val ZOMBIE_CHANCE = 0.15f

        /** Chance a newly spawned Wither Skeleton is armed. */
        const val WITHER_SKELETON_CHANCE = 0.35f

        /** Share of armed mobs that get a Dagger rather than a Greatsword. */
        const val DAGGER_SHARE = 0.5f

        /** Main-hand drop chance for the given blade. */
        const val DROP_CHANCE = 0.085f

        /** Whether an armed mob is barred from picking up loot. */
        const val KEEP_BLADE = true

        /** Persistent-data tag preventing the spawn roll running twice. */
        const val ROLLED_TAG = "obravex:weapon_rolled"
    }

    // -- Spawn roll ----------------------------------------------------------

    private fun onMobJoin(event: EntityJoinLevelEvent) {
        // Only the server rolls the weapon.
        if (event.level.isClientSide) return
        // A mob loaded from disk already spawned once; its weapon is not rolled again.
        if (event.loadedFromDisk()) return
        val mob = event.entity as? Mob ?: return
        val tier = tierFor(mob) ?: return

        val data = mob.persistentData
        // Marks the mob so it is never rolled twice.
        if (data.getBoolean(Config.ROLLED_TAG)) return
        // Set before the roll, so a mob that rolls unarmed is marked too and stays unarmed.
        data.putBoolean(Config.ROLLED_TAG, true)

        val random = mob.random
        val stack = roll(random, chanceFor(mob), tier) ?: return

        mob.setItemSlot(EquipmentSlot.MAINHAND, stack)
        // A drop chance of 0.085 means the blade drops on roughly 8.5% of kills.
        mob.setDropChance(EquipmentSlot.MAINHAND, Config.DROP_CHANCE)
        if (Config.KEEP_BLADE) {
            mob.setCanPickUpLoot(false)
        }
    }

    private fun tierFor(mob: Mob): String? = when (mob.type) {
        EntityType.ZOMBIE -> "iron"
        EntityType.WITHER_SKELETON -> "stone"
        else -> null
    }

    /**
     * Only reached for mobs that tierFor accepted, so every non-Zombie here is a Wither Skeleton.
     */
    private fun chanceFor(mob: Mob): Float =
        if (mob.type == EntityType.ZOMBIE) Config.ZOMBIE_CHANCE else Config.WITHER_SKELETON_CHANCE

    private fun roll(random: RandomSource, chance: Float, tier: String): ItemStack? {
        // nextFloat is in [0, 1), so a chance of 0.15 arms about 15% of mobs. A second draw then
        // picks the blade.
        if (random.nextFloat() >= chance) return null
        val blade: SwordItem? = if (random.nextFloat() < Config.DAGGER_SHARE) {
            ModItems.DAGGERS[tier]?.get()
        } else {
            ModItems.GREATSWORDS[tier]?.get()
        }
        // A tier missing from the item maps leaves the mob unarmed.
        blade ?: return null
        return ItemStack(blade)
    }
}
