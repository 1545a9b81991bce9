// Stand-in for Photon's FX: an effect loaded from assets/<ns>/fx/<path>.fx (only what Combat Unleashed calls).
package com.lowdragmc.photon.client.fx;

import net.minecraft.resources.ResourceLocation;

public class FX {
    private final ResourceLocation id;

    FX(ResourceLocation id) { this.id = id; }

    public ResourceLocation id() { return id; }

    public FXRuntime createRuntime() { return new FXRuntime(this); }
}
