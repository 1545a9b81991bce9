package net.obravex.command.fov

import com.mojang.brigadier.arguments.FloatArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import foundry.veil.api.client.util.Easing
import net.obravex.client.camera.CombatCamera
import net.obravex.command.arg
import net.obravex.command.lit
import net.minecraft.commands.CommandSourceStack
import net.minecraft.network.chat.Component
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent

/*
    "Command object file for handling direct commands regarding Camera FOV"
    ---
    `/fov set <value> [easing]` → `CombatCamera.animateFov(value)`
    `/fov clear [easing]` → `CombatCamera.resetFov()`
*/

object FovCommand {

    /**
     * @category Command Configuration
     */
    private object Config {
        /**
         * Brigadier enforces these bounds at parse time, so set never sees a value outside 1 to
         * 170.
         */
        const val MIN_FOV = 1f
        const val MAX_FOV = 170f
        /**
         * Used only when an easing name resolves; otherwise a zero duration is passed.
         */
        const val DEFAULT_DURATION = 1.0
    }

    /**
     * Suggestion list for the easing argument
     */
    private val EASING_NAMES = Easing.entries
        .map(Easing::name)
        .plus("NONE")

    /**
     * Function to register the command line parser
     * and its literal and argument variants
     */
    fun register(event: RegisterClientCommandsEvent) {
        val dispatcher = event.dispatcher

        // Each easing branch calls the same handler as the branch without it, passing null when
        // the word is absent.
        dispatcher.register(
            lit("fov")
                .then(
                    lit("set")
                        .then(
                            arg("value", FloatArgumentType.floatArg(Config.MIN_FOV, Config.MAX_FOV))
                                .executes { set(it, null) }
                                .then(
                                    arg("easing", StringArgumentType.word(), EASING_NAMES)
                                        .executes { set(it, StringArgumentType.getString(it, "easing")) }
                                )
                        )
                )
                .then(
                    lit("clear")
                        .executes { clear(it, null) }
                        .then(
                            arg("easing", StringArgumentType.word(), EASING_NAMES)
                                .executes { clear(it, StringArgumentType.getString(it, "easing")) }
                        )
                )
        )
    }

    /**
     * Function implementing the functionality of setting a field of view
     */
    private fun set(ctx: CommandContext<CommandSourceStack>, easingName: String?): Int {
        // Get the field of view angle from argument
        val fov = FloatArgumentType.getFloat(ctx, "value").toDouble()
        // Get the field of view easing from argument
        val easing = resolveEasing(easingName)

        // Animate the FOV with the given easing if there was an easing given
        if (easing != null) {
            CombatCamera.animateFov(fov, Config.DEFAULT_DURATION, easing)
        } else {
            // Unknown names also land here, because resolveEasing returns null for them; "/fov set
            // 90 foo" behaves like NONE.
            CombatCamera.animateFov(fov, 0.0, Easing.LINEAR)
        }

        // Passing false keeps the feedback from being broadcast to other operators.
        ctx.source.sendSuccess({
            // The reported name is the resolved one, so an unrecognised word shows as NONE.
            Component.literal("§a[Combat Unleashed] FOV set to §f$fov §7(easing: ${easing?.name ?: "NONE"})")
        }, false)

        // Brigadier reads 1 as one successful execution.
        return 1
    }

    /**
     * Function implementing the functionality of clearing a field of view
     */
    private fun clear(ctx: CommandContext<CommandSourceStack>, easingName: String?): Int {
        val easing = resolveEasing(easingName)

        if (easing != null) {
            CombatCamera.resetFov(Config.DEFAULT_DURATION, easing)
        } else {
            // As in set, a missing, NONE or unrecognised easing gives a zero duration with LINEAR.
            CombatCamera.resetFov(0.0, Easing.LINEAR)
        }

        ctx.source.sendSuccess({
            Component.literal("§a[Combat Unleashed] FOV cleared §7(easing: ${easing?.name ?: "NONE"})")
        }, false)

        return 1
    }

    /**
     * Function to convert an easing name from the command to an easing
     */
    private fun resolveEasing(name: String?): Easing? =
        name
            ?.takeIf { it.isNotBlank() && !it.equals("NONE", true) }
            ?.let { runCatching { Easing.valueOf(it.uppercase()) }.getOrNull() }
}
