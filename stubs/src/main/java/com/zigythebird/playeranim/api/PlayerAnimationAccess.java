// Stand-in for the player-animation library's PlayerAnimationAccess: each player's layers, made by the factories on first use.
package com.zigythebird.playeranim.api;

import java.util.*;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, Map<ResourceLocation, Object>> LAYERS = new WeakHashMap<>();

    private PlayerAnimationAccess() {}

    public static Object getPlayerAnimationLayer(AbstractClientPlayer player, ResourceLocation id) {
        Map<ResourceLocation, Object> layers = LAYERS.computeIfAbsent(player, p -> new HashMap<>());
        Object layer = layers.get(id);
        if (layer == null && (layer = PlayerAnimationFactory.ANIMATION_DATA_FACTORY.create(id, player)) != null) layers.put(id, layer);
        return layer;
    }
}
