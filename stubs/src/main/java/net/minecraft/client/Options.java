// Stand-in for Minecraft's Options (field of view and FOV effects only).
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>(1.0);

    public OptionInstance<Integer> fov() { return fov; }

    public OptionInstance<Double> fovEffectScale() { return fovEffectScale; }
}
