// Stand-in for the player-animation library's AbstractFadeModifier: a fade in or out over some ticks.
package com.zigythebird.playeranimcore.animation.layered.modifier;

import com.zigythebird.playeranimcore.easing.EasingType;

public final class AbstractFadeModifier {
    private final boolean fadeIn;
    private final int length;
    private final EasingType easing;

    private AbstractFadeModifier(boolean fadeIn, int length, EasingType easing) {
        this.fadeIn = fadeIn;
        this.length = length;
        this.easing = easing;
    }

    public static AbstractFadeModifier standardFadeIn(int length, EasingType easing) { return new AbstractFadeModifier(true, length, easing); }

    public static AbstractFadeModifier standardFadeOut(int length, EasingType easing) { return new AbstractFadeModifier(false, length, easing); }

    public boolean isFadeIn() { return fadeIn; }

    public int getLength() { return length; }

    public EasingType getEasing() { return easing; }

    @Override public String toString() { return (fadeIn ? "fade in " : "fade out ") + length + " ticks " + easing; }
}
