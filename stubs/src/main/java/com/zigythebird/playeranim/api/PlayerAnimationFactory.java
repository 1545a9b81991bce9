// Stand-in for the player-animation library's PlayerAnimationFactory: the registered per-player layer factories.
package com.zigythebird.playeranim.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationFactory {
    public static final PlayerAnimationFactory ANIMATION_DATA_FACTORY = new PlayerAnimationFactory();
    private final Map<ResourceLocation, Entry> factories = new ConcurrentHashMap<>();

    private record Entry(int priority, Function<AbstractClientPlayer, ?> factory) {}

    private PlayerAnimationFactory() {}

    /**
     * Priority is stored but never read here; the library uses it to order each player's layers.
     */
    public void registerFactory(ResourceLocation id, int priority, Function<AbstractClientPlayer, ?> factory) {
        factories.put(id, new Entry(priority, factory));
    }

    Object create(ResourceLocation id, AbstractClientPlayer player) {
        Entry e = factories.get(id);
        return e == null ? null : e.factory.apply(player);
    }
}
