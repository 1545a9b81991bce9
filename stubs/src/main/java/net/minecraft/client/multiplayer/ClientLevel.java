// Stand-in for Minecraft's ClientLevel: the entities the local player's client knows of.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override
    public List<Player> players() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities.values()) if (entity instanceof Player player) players.add(player);
        return players;
    }

    public void addEntity(Entity entity) { entities.put(entity.getId(), entity); }

    @Override
    public boolean addFreshEntity(Entity entity) {
        addEntity(entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) { entities.remove(entity.getId(), entity); }

}
