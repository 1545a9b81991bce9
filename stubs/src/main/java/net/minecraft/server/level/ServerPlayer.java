// Stand-in for Minecraft's ServerPlayer (only what Combat Unleashed and the stand-in host call).
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Tracked entity ids are kept on the player here, while Minecraft keeps them in the chunk map.
     */
    private final Set<Integer> tracked = new HashSet<>();

    public ServerPlayer(ServerLevel level) { super(level); }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public boolean isTracking(Entity entity) { return tracked.contains(entity.getId()); }

    public boolean startTracking(Entity entity) { return tracked.add(entity.getId()); }

    public void stopTracking(Entity entity) { tracked.remove(entity.getId()); }

    @Override
    public String toString() { return "Player#" + getId() + String.format("(%.2f, %.2f, %.2f)", getX(), getY(), getZ()); }
}
