// Stand-in for Mojang Brigadier's FloatArgumentType (only what Combat Unleashed calls).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.*;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum, maximum;

    private FloatArgumentType(float minimum, float maximum) { this.minimum = minimum; this.maximum = maximum; }

    public static FloatArgumentType floatArg() { return floatArg(-Float.MAX_VALUE); }
    public static FloatArgumentType floatArg(float min) { return floatArg(min, Float.MAX_VALUE); }
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        float result = reader.readFloat();
        if (result < minimum || result > maximum) {
            reader.setCursor(start);
            throw (result < minimum ? BuiltInExceptions.FLOAT_TOO_SMALL : BuiltInExceptions.FLOAT_TOO_BIG)
                    .createWithContext(reader, result < minimum ? minimum : maximum, result);
        }
        return result;
    }
}
