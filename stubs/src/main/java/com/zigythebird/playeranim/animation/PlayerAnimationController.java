// Stand-in for the player-animation library's PlayerAnimationController: animations from assets/<ns>/player_animations/<path>.json.
package com.zigythebird.playeranim.animation;

import com.zigythebird.playeranimcore.animation.layered.modifier.AbstractFadeModifier;
import com.zigythebird.playeranimcore.enums.PlayState;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class PlayerAnimationController {
    private static final Map<ResourceLocation, Boolean> FOUND = new ConcurrentHashMap<>();
    private final AbstractClientPlayer player;
    private final AnimationStateHandler handler;
    private final List<AbstractFadeModifier> modifiers = new ArrayList<>();
    private ResourceLocation animation;
    private AbstractFadeModifier fade;

    @FunctionalInterface
    public interface AnimationStateHandler {
        PlayState handle(PlayerAnimationController controller, AbstractClientPlayer player, float partialTick);
    }

    public PlayerAnimationController(AbstractClientPlayer player, AnimationStateHandler handler) {
        this.player = player;
        this.handler = handler;
    }

    public void removeAllModifiers() { modifiers.clear(); }

    public void addModifierLast(AbstractFadeModifier modifier) { modifiers.add(modifier); }

    public boolean replaceAnimationWithFade(AbstractFadeModifier fade, ResourceLocation id) {
        if (!FOUND.computeIfAbsent(id, k -> PlayerAnimationController.class.getClassLoader()
                .getResource("assets/" + k.getNamespace() + "/player_animations/" + k.getPath() + ".json") != null)) return false;
        animation = id;
        this.fade = fade;
        MinecraftServer.LOGGER.info("Player {} starts animation {} ({})", player.getId(), id, fade);
        return true;
    }

    public boolean isActive(float partialTick) { return animation != null || handler.handle(this, player, partialTick) == PlayState.CONTINUE; }

    public ResourceLocation getCurrentAnimation() { return animation; }

    public AbstractFadeModifier getFade() { return fade; }

    public List<AbstractFadeModifier> getModifiers() { return Collections.unmodifiableList(modifiers); }

    public AbstractClientPlayer getPlayer() { return player; }
}
