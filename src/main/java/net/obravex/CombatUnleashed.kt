package net.obravex

import net.obravex.ai.MobParry
import net.obravex.client.ClientEffects
import net.obravex.client.PlayerAnimations
import net.obravex.combat.CrossbowSystem
import net.obravex.combat.DaggerParry
import net.obravex.combat.KnockbackScheduler
import net.obravex.combat.MaceSystem
import net.obravex.combat.TridentSystem
import net.obravex.combat.WeaponCombat
import net.obravex.combat.WeaponProfiles
import net.obravex.combat.wind.WindSystem
import net.obravex.command.parry.ParryCommand
import net.obravex.fx.PhotonFx
import net.obravex.item.ModItems
import net.obravex.mob.MobWeapons
import net.obravex.network.CombatNetwork
import net.obravex.sound.ModSounds
import net.obravex.state.EntityState
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.common.NeoForge
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import thedarkcolour.kotlinforforge.neoforge.KotlinModLoadingContext

/**
 * Entry point for the Combat Unleashed mod.
 *
 * Gameplay subsystems register onto the NeoForge event bus, items/sounds/creative-tab content and
 * the network channel onto the mod bus. Client-only subsystems are wired behind a dist check.
 */
@Mod(CombatUnleashed.ID)
object CombatUnleashed {

    const val ID = "obravex"

    /**
     * The logger is named after the mod ID, so log lines carry the same tag as the mod.
     */
    val LOGGER: Logger = LogManager.getLogger(ID)

    /**
     * Runs once when the mod object is constructed, so every listener is attached before the mod
     * bus fires its lifecycle events.
     */
    init {
        // Mod bus: setup, registries, creative tab.
        KotlinModLoadingContext.get().kEventBus.addListener(::onCommonSetup)
        // Item and sound registration is attached to the mod bus here, during construction, so
        // their entries exist before the registry events fire.
        ModItems.register(KotlinModLoadingContext.get().kEventBus)
        ModSounds.register(KotlinModLoadingContext.get().kEventBus)
        // The creative tab listener needs the registered items, so it goes on the same mod bus as
        // the item registration.
        KotlinModLoadingContext.get().kEventBus.addListener(ModItems::onBuildCreativeTab)

        // Entity state + weapon profiles, on the gameplay bus.
        EntityState.register(NeoForge.EVENT_BUS)
        WeaponProfiles.register(NeoForge.EVENT_BUS)
        // Knockback scheduling, on the gameplay bus.
        KnockbackScheduler.register(NeoForge.EVENT_BUS)

        // Gameplay subsystems.
        MaceSystem.register()
        WindSystem.register()
        // Melee weapon combat + dagger parry, on the gameplay bus.
        WeaponCombat.register(NeoForge.EVENT_BUS)
        DaggerParry.register(NeoForge.EVENT_BUS)
        // Crossbow.
        CrossbowSystem.register(NeoForge.EVENT_BUS)
        // Trident.
        TridentSystem.register(NeoForge.EVENT_BUS)
        // Mob weapon equip + mob parry, on the gameplay bus.
        MobWeapons.register(NeoForge.EVENT_BUS)
        MobParry.register(NeoForge.EVENT_BUS)
        // Particle effects.
        PhotonFx.register(NeoForge.EVENT_BUS)

        // Networking, on the mod bus.
        CombatNetwork.register(KotlinModLoadingContext.get().kEventBus)

        // /parry command, registered through RegisterCommandsEvent on the gameplay bus.
        NeoForge.EVENT_BUS.addListener(ParryCommand::register)

        // Client-only wiring - guarded so the dedicated server never loads these.
        if (FMLEnvironment.dist.isClient) {
            // Client-only visuals on the gameplay bus.
            ClientEffects.register(NeoForge.EVENT_BUS)
            // Player animations set up on the mod bus's FMLClientSetupEvent.
            KotlinModLoadingContext.get().kEventBus.addListener(PlayerAnimations::onClientSetup)
        }
    }

    /**
     * This is the only common-setup work, and it just confirms loading in the log.
     */
    private fun onCommonSetup(event: FMLCommonSetupEvent) {
        LOGGER.info("Combat Unleashed loaded")
    }
}
