// Stand-in for Mojang Brigadier's CommandSyntaxException (only what Combat Unleashed calls).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String message, input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) return message;
        int at = Math.min(input.length(), cursor);
        return message + " at position " + cursor + ": " + (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
