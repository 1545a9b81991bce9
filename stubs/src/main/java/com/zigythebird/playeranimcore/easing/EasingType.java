// Stand-in for the player-animation library's EasingType (only what Combat Unleashed names).
package com.zigythebird.playeranimcore.easing;

public enum EasingType { LINEAR, EASE_IN_SINE, EASE_OUT_SINE, EASE_IN_OUT_SINE }
