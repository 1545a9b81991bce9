// Stand-in for Minecraft's ServerLevel: ticks entities, fires their events and starts players tracking what is near.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.*;

public class ServerLevel extends Level {
    /**
     * One fixed range for every entity type here; Minecraft uses a per-type tracking range limited
     * by view distance.
     */
    private static final double TRACKING_RANGE = 64.0;
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> players() { return players; }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities.values()) if (entity.getUUID().equals(uuid)) return entity;
        return null;
    }

    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
        addFreshEntity(player);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        for (ServerPlayer player : players) updateTracking(player, entity);
        if (!NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return true;
        entities.remove(entity.getId());
        return false;
    }

    @Override
    public void removeEntity(Entity entity) {
        super.removeEntity(entity);
        players.remove(entity);
        for (ServerPlayer player : players) player.stopTracking(entity);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.level != null) mc.level.removeEntity(entity);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved()) continue;
            entity.tick();
            // Only Post events fire here; NeoForge also fires the Pre events before the tick, and
            // EntityTickEvent.Pre can skip it.
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            if (entity instanceof Player player) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        for (ServerPlayer player : players) for (Entity entity : getAllEntities()) updateTracking(player, entity);
    }

    private void updateTracking(ServerPlayer player, Entity entity) {
        if (entity == player || entity.isRemoved() || player.isTracking(entity) || player.distanceToSqr(entity) > TRACKING_RANGE * TRACKING_RANGE) return;
        player.startTracking(entity);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player != null && mc.player.getUUID().equals(player.getUUID())) mc.level.addEntity(entity);
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
    }

    /**
     * Logs instead of sending anything and returns count, where Minecraft returns how many players
     * it was sent to.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        MinecraftServer.LOGGER.info("particles {} x{} at ({}, {}, {})", type, count, String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z));
        return count;
    }
}
