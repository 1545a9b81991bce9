// Stand-in for NeoForge's PlayLevelSoundEvent (AtEntity, AtPosition).
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.*;

public abstract class PlayLevelSoundEvent extends Event implements ICancellableEvent {
    private final Level level;
    private Holder<SoundEvent> sound;
    private final SoundSource source;

    /**
     * Carries no volume or pitch, so listeners can neither read nor change them, while NeoForge's
     * event exposes the original and the new volume and pitch.
     */
    protected PlayLevelSoundEvent(Level level, Holder<SoundEvent> sound, SoundSource source) {
        this.level = level;
        this.sound = sound;
        this.source = source;
    }

    public Level getLevel() { return level; }

    public Holder<SoundEvent> getSound() { return sound; }

    public void setSound(Holder<SoundEvent> sound) { this.sound = sound; }

    public SoundSource getSource() { return source; }

    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source) {
            super(entity.level(), sound, source);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }

    public static class AtPosition extends PlayLevelSoundEvent {
        private final Vec3 position;

        public AtPosition(Level level, Vec3 position, Holder<SoundEvent> sound, SoundSource source) {
            super(level, sound, source);
            this.position = position;
        }

        public Vec3 getPosition() { return position; }
    }
}
