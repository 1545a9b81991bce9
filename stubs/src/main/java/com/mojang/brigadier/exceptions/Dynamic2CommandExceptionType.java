// Stand-in for Mojang Brigadier's Dynamic2CommandExceptionType (only what Combat Unleashed calls).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import java.util.function.BiFunction;

public record Dynamic2CommandExceptionType(BiFunction<Object, Object, String> function) {
    public CommandSyntaxException create(Object a, Object b) { return new CommandSyntaxException(function.apply(a, b), null, -1); }
    public CommandSyntaxException createWithContext(StringReader r, Object a, Object b) {
        return new CommandSyntaxException(function.apply(a, b), r.getString(), r.getCursor());
    }
}
