// Stand-in for Minecraft's RenderType: a named draw state, one instance per name and texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType entityCutout(ResourceLocation texture) { return TYPES.computeIfAbsent("entity_cutout[" + texture + "]", RenderType::new); }

    public String name() { return name; }

    @Override public String toString() { return name; }
}
