// Stand-in for Veil's PostPipeline: keeps the uniform values written to it.
package foundry.veil.api.client.render.post;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class PostPipeline {
    private final ResourceLocation id;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    PostPipeline(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    public Uniform getUniformSafe(String name) { return uniforms.computeIfAbsent(name, n -> new Uniform()); }

    public float getFloat(String name) {
        Uniform u = uniforms.get(name);
        return u == null ? Float.NaN : u.value;
    }

    public static final class Uniform {
        private float value;

        public void setFloat(float value) { this.value = value; }

        public float getFloat() { return value; }
    }
}
