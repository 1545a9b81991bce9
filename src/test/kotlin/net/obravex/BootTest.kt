/*
 * Loads the game and checks what the mod registered under the obravex namespace: items, sound
 * events and client-bound payloads. It also checks that one server command and one client command
 * exist and that the Combat creative tab shows exactly the mod's weapons.
 */
package net.obravex

import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.item.CreativeModeTabs
import net.minecraft.world.item.Tiers
import net.neoforged.neoforge.network.registration.PayloadRegistrar
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test

class BootTest {
    /**
     * Keeps only ids in the obravex namespace and returns their paths as a set, so vanilla entries
     * and ordering don't affect the comparisons.
     */
    private fun ours(ids: Collection<net.minecraft.resources.ResourceLocation>) = ids.filter { it.namespace == "obravex" }.map { it.path }.toSet()

    @Test
    fun `loading the mod registers its weapons, sounds, payloads and commands and fills the Combat tab`() {
        val mc = TestGame.mc
        // Builds one dagger and one greatsword per Tiers entry, named from the lowercased tier,
        // for example IRON gives iron_dagger and iron_greatsword. The count of 12 pins six tiers.
        val weapons = Tiers.entries.flatMap { listOf("${it.name.lowercase()}_dagger", "${it.name.lowercase()}_greatsword") }.toSet()
        assertEquals(12, weapons.size)
        // Set equality also means the mod registers no other items.
        assertEquals(weapons, ours(BuiltInRegistries.ITEM.keySet()))
        assertEquals(
            setOf("sword_swing1", "sword_swing2", "sword_swing3", "sword_swing4", "greatsword_swing1", "greatsword_swing4",
                "greatsword_swing5", "dagger_swing", "parry", "ricochet", "trident_throw", "trident_swing"),
            ours(BuiltInRegistries.SOUND_EVENT.keySet()),
        )
        assertEquals(setOf("client_fx", "boost_glow", "play_anim", "photon_fx"), ours(PayloadRegistrar.TO_CLIENT.keys))
        assertNotNull(mc.singleplayerServer.commands.dispatcher.root.getChild("parry"))
        assertNotNull(mc.clientCommands.dispatcher.root.getChild("fov"))
        val combat = CreativeModeTabs.TABS.getValue(CreativeModeTabs.COMBAT).displayItems
        // Maps each stack in the tab to its registry key, so the tab must hold exactly the twelve
        // weapons and nothing else from obravex.
        assertEquals(weapons, ours(combat.map { BuiltInRegistries.ITEM.getKey(it.item) }))
    }
}
