/*
 * Wraps Brigadier node builders for CommandSourceStack commands: lit creates literal nodes, and
 * both arg overloads create typed argument nodes, the second also offering a fixed set of
 * tab-completion strings.
 */
package net.obravex.command

import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.commands.SharedSuggestionProvider

/*
    "File containing workings related to command/argument building"
*/

fun lit(name: String): LiteralArgumentBuilder<CommandSourceStack> = Commands.literal(name)

fun <T> arg(name: String, type: ArgumentType<T>): RequiredArgumentBuilder<CommandSourceStack, T> =
    Commands.argument(name, type)

/**
 * The lambda reads suggestions on every completion request, so later changes to a mutable
 * collection do appear.
 */
fun <T> arg(
    name: String,
    type: ArgumentType<T>,
    suggestions: Collection<String>
): RequiredArgumentBuilder<CommandSourceStack, T> =
    Commands.argument(name, type).suggests { _, builder ->
        SharedSuggestionProvider.suggest(suggestions, builder)
    }
