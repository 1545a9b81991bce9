// Stand-in for Minecraft's MobEffectInstance (only what Combat Unleashed calls).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration, amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) { this.effect = effect; this.duration = duration; this.amplifier = amplifier; }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean update(MobEffectInstance other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            amplifier = other.amplifier;
            duration = other.duration;
            return true;
        }
        return false;
    }

    public boolean tick() { return --duration > 0; }

    @Override public String toString() {
        String name = effect instanceof Holder.Reference<MobEffect> r ? r.getRegisteredName() : String.valueOf(effect.value());
        return name + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
