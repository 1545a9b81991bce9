// Stand-in for Veil's Easing: the standard curves; OUT and IN_OUT are the usual reflections of each IN curve.
package foundry.veil.api.client.util;

public enum Easing {
    LINEAR(t -> t, 0),
    EASE_IN_SINE(Easing::sine, 0), EASE_OUT_SINE(Easing::sine, 1), EASE_IN_OUT_SINE(Easing::sine, 2),
    EASE_IN_QUAD(t -> t * t, 0), EASE_OUT_QUAD(t -> t * t, 1), EASE_IN_OUT_QUAD(t -> t * t, 2),
    EASE_IN_CUBIC(t -> t * t * t, 0), EASE_OUT_CUBIC(t -> t * t * t, 1), EASE_IN_OUT_CUBIC(t -> t * t * t, 2),
    EASE_IN_QUART(t -> t * t * t * t, 0), EASE_OUT_QUART(t -> t * t * t * t, 1), EASE_IN_OUT_QUART(t -> t * t * t * t, 2),
    EASE_IN_QUINT(t -> t * t * t * t * t, 0), EASE_OUT_QUINT(t -> t * t * t * t * t, 1), EASE_IN_OUT_QUINT(t -> t * t * t * t * t, 2),
    EASE_IN_EXPO(Easing::expo, 0), EASE_OUT_EXPO(Easing::expo, 1), EASE_IN_OUT_EXPO(Easing::expo, 2),
    EASE_IN_CIRC(Easing::circ, 0), EASE_OUT_CIRC(Easing::circ, 1), EASE_IN_OUT_CIRC(Easing::circ, 2),
    EASE_IN_BACK(Easing::back, 0), EASE_OUT_BACK(Easing::back, 1), EASE_IN_OUT_BACK(Easing::back, 2),
    EASE_IN_ELASTIC(Easing::elastic, 0), EASE_OUT_ELASTIC(Easing::elastic, 1), EASE_IN_OUT_ELASTIC(Easing::elastic, 2),
    EASE_IN_BOUNCE(Easing::bounce, 0), EASE_OUT_BOUNCE(Easing::bounce, 1), EASE_IN_OUT_BOUNCE(Easing::bounce, 2);

    private interface Curve { double at(double t); }

    private final Curve in;
    private final int mode;

    Easing(Curve in, int mode) { this.in = in; this.mode = mode; }

    public float ease(float t) {
        return (float) switch (mode) {
            case 0 -> in.at(t);
            case 1 -> 1 - in.at(1 - t);
            default -> t < 0.5 ? in.at(2 * t) / 2 : 1 - in.at(2 - 2 * t) / 2;
        };
    }

    private static double sine(double t) { return 1 - Math.cos(t * Math.PI / 2); }

    private static double expo(double t) { return t <= 0 ? 0 : Math.pow(2, 10 * t - 10); }

    private static double circ(double t) { return 1 - Math.sqrt(Math.max(0, 1 - t * t)); }

    private static double back(double t) { return 2.70158 * t * t * t - 1.70158 * t * t; }

    private static double elastic(double t) {
        return t <= 0 ? 0 : t >= 1 ? 1 : -Math.pow(2, 10 * t - 10) * Math.sin((10 * t - 10.75) * 2 * Math.PI / 3);
    }

    private static double bounce(double t) {
        double x = 1 - t;
        double out = x < 1 / 2.75 ? 7.5625 * x * x : x < 2 / 2.75 ? 7.5625 * (x -= 1.5 / 2.75) * x + 0.75
                : x < 2.5 / 2.75 ? 7.5625 * (x -= 2.25 / 2.75) * x + 0.9375 : 7.5625 * (x -= 2.625 / 2.75) * x + 0.984375;
        return 1 - out;
    }
}
