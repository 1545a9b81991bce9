// Stand-in for Mojang Brigadier's SimpleCommandExceptionType (only what Combat Unleashed calls).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public record SimpleCommandExceptionType(String message) {
    public CommandSyntaxException create() { return new CommandSyntaxException(message, null, -1); }
    public CommandSyntaxException createWithContext(StringReader r) { return new CommandSyntaxException(message, r.getString(), r.getCursor()); }
}
