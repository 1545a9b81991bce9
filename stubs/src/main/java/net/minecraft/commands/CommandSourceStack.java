// Stand-in for Minecraft's CommandSourceStack (only what Combat Unleashed calls).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType("A player is required to run this command here");
    private final Entity entity;
    private final int permissionLevel;
    private final List<String> messages = new ArrayList<>();

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Entity getEntity() { return entity; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /**
     * allowLogging is ignored here; in Minecraft it decides whether the message is also broadcast
     * to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { chat("", message.get()); }
    public void sendFailure(Component message) { chat("(error) ", message); }
    public List<String> messages() { return messages; }

    private void chat(String prefix, Component message) {
        String text = message.getString().replaceAll("§.", "");
        messages.add(text);
        MinecraftServer.LOGGER.info("[chat] {}{}", prefix, text);
    }
}
