// Stand-in for Mojang Brigadier's Suggestion (only what Combat Unleashed calls).
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, int end, String text) {
    public String getText() { return text; }
}
