// Stand-in for Mojang Brigadier's StringReader (only what Combat Unleashed calls).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.*;
import java.util.function.IntPredicate;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    private String readWhile(IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readUnquotedString() { return readWhile(c -> c < 128 && Character.isLetterOrDigit(c) || "_-.+".indexOf(c) >= 0); }

    public float readFloat() throws CommandSyntaxException {
        int start = cursor;
        String number = readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
        if (number.isEmpty()) throw BuiltInExceptions.EXPECTED_FLOAT.createWithContext(this);
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw BuiltInExceptions.INVALID_FLOAT.createWithContext(this, number);
        }
    }
}
