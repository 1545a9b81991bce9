// Stand-in for Mojang Brigadier's DynamicCommandExceptionType (only what Combat Unleashed calls).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;
import java.util.function.Function;

public record DynamicCommandExceptionType(Function<Object, String> function) {
    public CommandSyntaxException create(Object a) { return new CommandSyntaxException(function.apply(a), null, -1); }
    public CommandSyntaxException createWithContext(StringReader r, Object a) { return new CommandSyntaxException(function.apply(a), r.getString(), r.getCursor()); }
}
