// Stand-in for Minecraft's Mth (only what Combat Unleashed calls).
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI, DEG_TO_RAD = PI / 180, RAD_TO_DEG = 180 / PI;

    private Mth() {}

    /**
     * Exact Math values here; Minecraft reads sin and cos from a precomputed table, so its results
     * differ slightly.
     */
    public static float sin(float a) { return (float) Math.sin(a); }
    public static float cos(float a) { return (float) Math.cos(a); }
    public static float sqrt(float v) { return (float) Math.sqrt(v); }
    public static double atan2(double y, double x) { return Math.atan2(y, x); }
    public static int floor(double v) { return (int) Math.floor(v); }
    public static int ceil(double v) { return (int) Math.ceil(v); }
    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static double lerp(double t, double a, double b) { return a + t * (b - a); }
    public static double lerp(float t, double a, double b) { return a + t * (b - a); }
    public static float wrapDegrees(float deg) { float d = deg % 360; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }
    public static double wrapDegrees(double deg) { double d = deg % 360; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }
    public static float rotLerp(float t, float from, float to) { return from + t * wrapDegrees(to - from); }
}
