// Stand-in for Minecraft's client: the local player's view, input, client tick and frame of the singleplayer game.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.lowdragmc.photon.client.fx.FXHelper;
import java.util.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.commands.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ClientLevel level = new ClientLevel();
    public final AbstractClientPlayer player;
    private final MinecraftServer server;
    private final ServerPlayer serverPlayer;
    private final Commands clientCommands = new Commands();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private float fovModifier = 1.0F;
    private Map<Entity, String> shown = new HashMap<>();

    private Minecraft(MinecraftServer server) {
        instance = this;
        this.server = server;
        this.serverPlayer = server.placeNewPlayer();
        this.player = new AbstractClientPlayer(level, serverPlayer);
        level.addEntity(player);
    }

    public static Minecraft start(MinecraftServer server) { return new Minecraft(server); }

    public static Minecraft getInstance() { return instance; }

    public MinecraftServer getSingleplayerServer() { return server; }

    public ServerPlayer getServerPlayer() { return serverPlayer; }

    public Commands getClientCommands() { return clientCommands; }

    public RenderBuffers renderBuffers() { return renderBuffers; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public void runTick() {
        server.tickServer();
        player.sync();
        // Minecraft also posts ClientTickEvent.Pre before its client tick; only Post is posted
        // here.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        FXHelper.tick();
        float scale = options.fovEffectScale().get().floatValue();
        // The event's result applies at once; Minecraft eases its modifier halfway toward the new
        // value each tick and clamps it to 0.1–1.5.
        fovModifier = NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, player.getFieldOfViewModifier(), scale)).getNewFovModifier();
        // Exactly one frame is drawn per tick, at partial tick 1, whereas Minecraft renders frames
        // apart from ticks, with partial ticks between 0 and 1.
        renderFrame(1.0F);
    }

    private void renderFrame(float partialTick) {
        Camera camera = gameRenderer.getMainCamera();
        camera.setup(player, partialTick);
        double fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, partialTick, options.fov().get() * fovModifier)).getFOV();
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
            new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.getYRot(), camera.getXRot(), 0.0F));
        if (Math.abs(fov - gameRenderer.fov) > 0.01) MinecraftServer.LOGGER.info("FOV {}", String.format("%.2f", fov));
        if (Math.abs(angles.getYaw() - gameRenderer.yaw) + Math.abs(angles.getPitch() - gameRenderer.pitch) + Math.abs(angles.getRoll() - gameRenderer.roll) > 0.01)
            MinecraftServer.LOGGER.info("camera yaw {} pitch {} roll {}", String.format("%.2f", angles.getYaw()),
                String.format("%.2f", angles.getPitch()), String.format("%.2f", angles.getRoll()));
        gameRenderer.fov = fov;
        gameRenderer.yaw = angles.getYaw();
        gameRenderer.pitch = angles.getPitch();
        gameRenderer.roll = angles.getRoll();
        camera.setRotation(angles.getYaw(), angles.getPitch());

        DeltaTracker delta = new DeltaTracker(partialTick);
        PoseStack poseStack = new PoseStack();
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        buffers.reset();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, delta, camera));
        Vec3 cam = camera.getPosition();
        for (Entity entity : level.getAllEntities()) {
            if (entity == player || !(entity instanceof LivingEntity)) continue;
            entityRenderDispatcher.render(entity, entity.getX() - cam.x, entity.getY() - cam.y, entity.getZ() - cam.z,
                entity.getYRot(), partialTick, poseStack, buffers, 0xF000F0);
        }
        buffers.endBatch();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, delta, camera));
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, delta, camera));
        FXHelper.updateFrame(partialTick);
        Map<Entity, int[]> drawn = new LinkedHashMap<>();
        for (MultiBufferSource.BufferSource.Vertex vertex : buffers.vertices()) {
            if (vertex.entity == null) continue;
            int[] counts = drawn.computeIfAbsent(vertex.entity, e -> new int[2]);
            counts[0]++;
            if (vertex.overlay >>> 16 == 3) counts[1]++;
        }
        Map<Entity, String> looks = new HashMap<>();
        drawn.forEach((entity, counts) -> looks.put(entity, (counts[0] > 24 ? "with a glow outline" : "plain")
            + (counts[1] > 0 ? ", hurt tint on " + counts[1] + " of " + counts[0] + " vertices" : "")));
        looks.forEach((entity, look) -> { if (!look.equals(shown.get(entity))) MinecraftServer.LOGGER.info("{} drawn {}", entity, look); });
        shown = looks;
    }

    public void chat(String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        if (!line.startsWith("/")) {
            MinecraftServer.LOGGER.info("[chat] <Player> {}", line);
        } else if (clientCommands.getDispatcher().getRoot().getChild(command.split(" ", 2)[0]) != null) {
            clientCommands.performPrefixedCommand(new CommandSourceStack(player, 0), command);
        } else {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(serverPlayer, 4), command);
        }
    }

    /**
     * Only item use is tried; Minecraft first tries, for each hand, the entity or block under the
     * crosshair.
     */
    public void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (stack.isEmpty() || serverPlayer.getCooldowns().isOnCooldown(stack.getItem())) continue;
            PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(serverPlayer, hand));
            InteractionResult result;
            if (event.isCanceled()) {
                result = event.getCancellationResult();
            } else {
                InteractionResultHolder<ItemStack> used = stack.use(serverPlayer.level(), serverPlayer, hand);
                if (used.getObject() != stack) serverPlayer.setItemInHand(hand, used.getObject());
                result = used.getResult();
            }
            if (result.consumesAction()) return;
        }
    }

    public Entity crosshairEntity() {
        Vec3 eye = serverPlayer.getEyePosition();
        Vec3 end = eye.add(serverPlayer.getLookAngle().scale(serverPlayer.entityInteractionRange()));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        // Blocks never stop this ray; Minecraft's pick keeps an entity only if it is nearer than
        // the block hit.
        for (Entity entity : serverPlayer.level().getEntities(serverPlayer, new AABB(eye, end).inflate(1.0), Entity::isPickable)) {
            Vec3 hit = entity.getBoundingBox().clip(eye, end).orElse(entity.getBoundingBox().contains(eye) ? eye : null);
            if (hit != null && eye.distanceToSqr(hit) < bestDistance) {
                bestDistance = eye.distanceToSqr(hit);
                best = entity;
            }
        }
        return best;
    }

    public void startAttack() {
        Entity target = crosshairEntity();
        // Minecraft swings the main hand after a hit as well; here only a miss swings.
        if (target != null) {
            serverPlayer.attack(target);
        } else {
            serverPlayer.swing(InteractionHand.MAIN_HAND);
            serverPlayer.resetAttackStrengthTicker();
        }
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.disconnect(serverPlayer);
    }
}
