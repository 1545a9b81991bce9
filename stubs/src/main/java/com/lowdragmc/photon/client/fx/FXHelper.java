// Stand-in for Photon's FXHelper: loads effects from the classpath and runs the live ones (host calls tick() and updateFrame()).
package com.lowdragmc.photon.client.fx;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class FXHelper {
    private static final Map<ResourceLocation, Optional<FX>> CACHE = new ConcurrentHashMap<>();
    private static final List<FXRuntime> RUNNING = new ArrayList<>();

    private FXHelper() {}

    public static FX getFX(ResourceLocation id) {
        return CACHE.computeIfAbsent(id, k -> FXHelper.class.getClassLoader()
                .getResource("assets/" + k.getNamespace() + "/fx/" + k.getPath() + ".fx") == null
                ? Optional.empty() : Optional.of(new FX(k))).orElse(null);
    }

    static void add(FXRuntime runtime) { RUNNING.add(runtime); }

    public static void tick() {
        for (FXRuntime r : List.copyOf(RUNNING)) r.tick();
        RUNNING.removeIf(FXRuntime::isFinished);
    }

    public static void updateFrame(float partialTicks) {
        for (FXRuntime r : List.copyOf(RUNNING)) r.updateFrame(partialTicks);
        RUNNING.removeIf(FXRuntime::isFinished);
    }

    public static List<FXRuntime> live() {
        List<FXRuntime> live = new ArrayList<>();
        for (FXRuntime r : RUNNING) if (r.isStarted()) live.add(r);
        return live;
    }

    public static void clear() {
        for (FXRuntime r : List.copyOf(RUNNING)) r.destroy(true);
        RUNNING.clear();
    }
}
