// Stand-in for Veil's PostProcessingManager: pipelines from assets/<ns>/pinwheel/post/<path>.json, the active ones kept in order.
package foundry.veil.api.client.render.post;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class PostProcessingManager {
    private final Map<ResourceLocation, PostPipeline> loaded = new HashMap<>();
    private final Set<ResourceLocation> missing = new HashSet<>();
    private final Set<ResourceLocation> active = new LinkedHashSet<>();

    public boolean add(ResourceLocation id) {
        if (getPipeline(id) == null || !active.add(id)) return false;
        MinecraftServer.LOGGER.info("Post pipeline {} added", id);
        return true;
    }

    public boolean remove(ResourceLocation id) {
        if (!active.remove(id)) return false;
        MinecraftServer.LOGGER.info("Post pipeline {} removed", id);
        return true;
    }

    public PostPipeline getPipeline(ResourceLocation id) {
        PostPipeline pipeline = loaded.get(id);
        if (pipeline != null || missing.contains(id)) return pipeline;
        String file = "assets/" + id.getNamespace() + "/pinwheel/post/" + id.getPath() + ".json";
        if (PostProcessingManager.class.getClassLoader().getResource(file) == null) {
            missing.add(id);
            MinecraftServer.LOGGER.warn("Post pipeline {} not found ({})", id, file);
            return null;
        }
        loaded.put(id, pipeline = new PostPipeline(id));
        return pipeline;
    }

    public boolean isActive(ResourceLocation id) { return active.contains(id); }

    public List<ResourceLocation> active() { return List.copyOf(active); }
}
