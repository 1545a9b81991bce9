// Stand-in for Veil's VeilRenderer (only what Combat Unleashed calls).
package foundry.veil.api.client.render;

import foundry.veil.api.client.render.post.PostProcessingManager;

public class VeilRenderer {
    private final PostProcessingManager postProcessingManager = new PostProcessingManager();

    public PostProcessingManager getPostProcessingManager() { return postProcessingManager; }
}
