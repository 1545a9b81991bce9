// Stand-in for Mojang Brigadier's CommandContext (only what Combat Unleashed calls).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public record CommandContext<S>(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // float.class fails here, unlike Brigadier, which maps primitives to wrappers.
        return clazz.cast(argument.result());
    }
}
