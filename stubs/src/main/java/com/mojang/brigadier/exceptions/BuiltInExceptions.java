// Stand-in for Mojang Brigadier's built-in exceptions, in Minecraft's wording (only those Combat Unleashed meets).
package com.mojang.brigadier.exceptions;

public final class BuiltInExceptions {
    public static final Dynamic2CommandExceptionType FLOAT_TOO_SMALL = new Dynamic2CommandExceptionType((min, found) -> "Float must not be less than " + min + ", found " + found);
    public static final Dynamic2CommandExceptionType FLOAT_TOO_BIG = new Dynamic2CommandExceptionType((max, found) -> "Float must not be more than " + max + ", found " + found);
    public static final SimpleCommandExceptionType EXPECTED_FLOAT = new SimpleCommandExceptionType("Expected float");
    public static final DynamicCommandExceptionType INVALID_FLOAT = new DynamicCommandExceptionType(value -> "Invalid float '" + value + "'");
    /**
     * Minecraft's own message for an unknown command goes on with ", see below for error", which
     * this text leaves off.
     */
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType("Unknown or incomplete command");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType("Incorrect argument for command");
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType("Expected whitespace to end one argument, but found trailing data");
}
