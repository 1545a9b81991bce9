// Stand-in for Minecraft's Level: an empty flat world (solid below y = 0 plus placed blocks) holding entities.
package net.minecraft.world.level;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    public record PlayedSound(SoundEvent sound, Vec3 position, float volume, float pitch) {}

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<BlockPos> blocks = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private static final Pattern SOUND_LIST_KEY = Pattern.compile("\"([^\"]*)\"\\s*:");
    private static final Map<String, Set<String>> SOUND_LISTS = new ConcurrentHashMap<>();
    protected long gameTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public long getGameTime() { return gameTime; }

    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }

    public DamageSources damageSources() { return damageSources; }

    public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, area, type::isInstance)) {
            if (filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public abstract List<? extends Player> players();

    public abstract boolean addFreshEntity(Entity entity);

    public void removeEntity(Entity entity) {
        if (entities.remove(entity.getId()) != null) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    public void placeBlock(BlockPos pos) { blocks.add(pos); }

    public boolean isSolid(int x, int y, int z) { return y < 0 || blocks.contains(new BlockPos(x, y, z)); }

    /**
     * Ignores the ClipContext block and fluid modes and uses only its two end points.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo();
        BlockHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        if (from.y >= 0 && to.y < 0) {
            Vec3 hit = from.add(to.subtract(from).scale(from.y / (from.y - to.y)));
            best = new BlockHitResult(hit, Direction.UP, BlockPos.containing(hit.x, -0.5, hit.z), false);
            bestDistance = from.distanceToSqr(hit);
        }
        for (BlockPos pos : blocks) {
            AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
            Vec3 hit = box.clip(from, to).orElse(null);
            if (hit == null || from.distanceToSqr(hit) >= bestDistance) continue;
            bestDistance = from.distanceToSqr(hit);
            best = new BlockHitResult(hit, face(box, hit), pos, false);
        }
        return best != null ? best : BlockHitResult.miss(to, face(new AABB(from, from), to), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction face(AABB box, Vec3 point) {
        double[] gaps = {point.y - box.minY, box.maxY - point.y, point.z - box.minZ, box.maxZ - point.z, point.x - box.minX, box.maxX - point.x};
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < gaps.length; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[best])) best = i;
        return faces[best];
    }

    public Vec3 collide(AABB box, Vec3 motion) {
        List<AABB> solids = new ArrayList<>();
        AABB region = box.expandTowards(motion);
        for (int x = (int) Math.floor(region.minX); x <= (int) Math.floor(region.maxX); x++)
            for (int y = (int) Math.max(-1, Math.floor(region.minY)); y <= (int) Math.floor(region.maxY); y++)
                for (int z = (int) Math.floor(region.minZ); z <= (int) Math.floor(region.maxZ); z++)
                    if (isSolid(x, y, z)) solids.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
        double dy = motion.y, dx = motion.x, dz = motion.z;
        for (AABB s : solids) {
            if (s.maxX <= box.minX || s.minX >= box.maxX || s.maxZ <= box.minZ || s.minZ >= box.maxZ) continue;
            if (dy > 0 && s.minY >= box.maxY - 1.0E-7) dy = Math.min(dy, s.minY - box.maxY);
            if (dy < 0 && s.maxY <= box.minY + 1.0E-7) dy = Math.max(dy, s.maxY - box.minY);
        }
        box = box.move(0, dy, 0);
        for (AABB s : solids) {
            if (s.maxY <= box.minY || s.minY >= box.maxY || s.maxZ <= box.minZ || s.minZ >= box.maxZ) continue;
            if (dx > 0 && s.minX >= box.maxX - 1.0E-7) dx = Math.min(dx, s.minX - box.maxX);
            if (dx < 0 && s.maxX <= box.minX + 1.0E-7) dx = Math.max(dx, s.maxX - box.minX);
        }
        box = box.move(dx, 0, 0);
        for (AABB s : solids) {
            if (s.maxY <= box.minY || s.minY >= box.maxY || s.maxX <= box.minX || s.minX >= box.maxX) continue;
            if (dz > 0 && s.minZ >= box.maxZ - 1.0E-7) dz = Math.min(dz, s.minZ - box.maxZ);
            if (dz < 0 && s.maxZ <= box.minZ + 1.0E-7) dz = Math.max(dz, s.maxZ - box.minZ);
        }
        return new Vec3(dx, dy, dz);
    }

    /**
     * The except player is ignored in every overload: the sound is recorded once for all, while
     * vanilla's server level leaves that player out.
     */
    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        PlayLevelSoundEvent event = NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(entity, Holder.direct(sound), source));
        if (!event.isCanceled() && event.getSound() != null) played(event.getSound().value(), entity.position(), volume, pitch);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Vec3 at = new Vec3(x, y, z);
        PlayLevelSoundEvent event = NeoForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtPosition(this, at, Holder.direct(sound), source));
        if (!event.isCanceled() && event.getSound() != null) played(event.getSound().value(), at, volume, pitch);
    }

    private void played(SoundEvent sound, Vec3 at, float volume, float pitch) {
        ResourceLocation id = sound.getLocation();
        if (!id.getNamespace().equals("minecraft") && !SOUND_LISTS.computeIfAbsent(id.getNamespace(), Level::soundList).contains(id.getPath())) {
            MinecraftServer.LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        playedSounds.add(new PlayedSound(sound, at, volume, pitch));
        MinecraftServer.LOGGER.info("sound {} at ({}, {}, {}) volume {} pitch {}", id,
            String.format("%.1f", at.x), String.format("%.1f", at.y), String.format("%.1f", at.z), volume, pitch);
    }

    private static Set<String> soundList(String namespace) {
        try (InputStream in = Level.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (in == null) return Set.of();
            Set<String> events = new HashSet<>();
            for (Matcher m = SOUND_LIST_KEY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8)); m.find(); ) events.add(m.group(1));
            return events;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The damageSource, calculator, fire and interaction arguments are ignored, so nothing is
     * damaged, set alight or broken. The pitch is fixed at 1.0, while vanilla randomizes it. The
     * large particle depends on the radius alone, while vanilla also needs the explosion to
     * interact with blocks.
     */
    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z,
                             float radius, boolean fire, ExplosionInteraction interaction, boolean spawnParticles,
                             ParticleOptions small, ParticleOptions large, Holder<SoundEvent> sound) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.explode();
        playSound(null, x, y, z, sound.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
        if (spawnParticles) MinecraftServer.LOGGER.info("particles {} at ({}, {}, {})", radius >= 2.0F ? large : small,
            String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z));
        return explosion;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
