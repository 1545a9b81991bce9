package net.obravex.command.parry

import com.mojang.brigadier.context.CommandContext
import net.obravex.command.lit
import net.obravex.fx.ParryFx
import net.minecraft.commands.CommandSourceStack
import net.minecraft.network.chat.Component
import net.minecraft.server.level.ServerPlayer
import net.neoforged.neoforge.event.RegisterCommandsEvent

/*
    "Command object file for handling direct commands regarding parry VFX"
    ---
    `/parry <normal|high>` → `ParryFx.play(player, <damage>)`
*/

object ParryCommand {

    /**
     * @category Command Configuration
     */
    private object Config {
        /**
         * The requires check below uses this level, so players under it can neither see nor run
         * the command.
         */
        const val PERMISSION_LEVEL = 2

        /** @category Preset Power Levels */
        const val NORMAL_DAMAGE = 1.0
        const val HIGH_DAMAGE = 10.0
    }

    /**
     * Function to register the command line parser
     * and its literal variants
     */
    fun register(event: RegisterCommandsEvent) {
        // This registers on the server dispatcher, unlike the client-only fov command.
        event.dispatcher.register(
            lit("parry")
                .requires { it.hasPermission(Config.PERMISSION_LEVEL) }
                .then(lit("normal").executes { play(it, Config.NORMAL_DAMAGE) })
                .then(lit("high").executes { play(it, Config.HIGH_DAMAGE) })
        )
    }

    /**
     * Function implementing the functionality of playing the parry VFX
     */
    private fun play(ctx: CommandContext<CommandSourceStack>, damage: Double): Int {
        // This command is player-only
        val player: ServerPlayer = ctx.source.playerOrException

        // Run parry vfx
        ParryFx.play(player, damage)

        // playerOrException throws for non-player sources, so this line is reached only for
        // players.
        ctx.source.sendSuccess({ Component.literal("§a[Combat Unleashed] Parry FX played §7(damage $damage)") }, false)

        return 1
    }
}
