// Stand-in for Minecraft's RandomSource (only what Combat Unleashed calls).
package net.minecraft.util;

import java.util.Random;

/**
 * This is a final class over java.util.Random, while Minecraft's RandomSource is an interface with
 * several implementations.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource create() { return new RandomSource(System.nanoTime()); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }

    public void setSeed(long seed) { random.setSeed(seed); }

    public int nextInt() { return random.nextInt(); }
    public int nextInt(int bound) { return random.nextInt(bound); }
    public boolean nextBoolean() { return random.nextBoolean(); }
    public float nextFloat() { return random.nextFloat(); }
    public double nextDouble() { return random.nextDouble(); }
    public double nextGaussian() { return random.nextGaussian(); }
}
