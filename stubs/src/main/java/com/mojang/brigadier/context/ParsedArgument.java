// Stand-in for Mojang Brigadier's ParsedArgument (only what Combat Unleashed calls).
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(int start, int end, T result) {}
