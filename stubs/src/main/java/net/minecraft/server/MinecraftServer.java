// Stand-in for Minecraft's integrated server: one level, its commands and the server tick.
package net.minecraft.server;

import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.apache.logging.log4j.*;

public class MinecraftServer {
    public static final Logger LOGGER = LogManager.getLogger("game");
    private final ServerLevel overworld = new ServerLevel(this);
    private final Commands commands = new Commands();

    public ServerLevel overworld() { return overworld; }

    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public Commands getCommands() { return commands; }

    public ServerPlayer placeNewPlayer() {
        ServerPlayer player = new ServerPlayer(overworld);
        player.moveTo(0.5, 0.0, 0.5, 0.0F, 0.0F);
        overworld.addNewPlayer(player);
        return player;
    }

    public void tickServer() {
        overworld.tick();
        // Only the Post event fires here; NeoForge also fires ServerTickEvent.Pre before the
        // levels tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void disconnect(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.discard();
    }
}
