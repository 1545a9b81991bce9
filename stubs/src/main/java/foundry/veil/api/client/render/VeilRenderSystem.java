// Stand-in for Veil's VeilRenderSystem (only what Combat Unleashed calls).
package foundry.veil.api.client.render;

public final class VeilRenderSystem {
    private static final VeilRenderer RENDERER = new VeilRenderer();

    private VeilRenderSystem() {}

    public static VeilRenderer renderer() { return RENDERER; }
}
