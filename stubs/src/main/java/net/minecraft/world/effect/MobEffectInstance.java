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
    /**
     * This only counts down: it applies nothing, and -1 is not treated as infinite as in
     * Minecraft.
     */
    public boolean tick() { return --duration > 0; }

    @Override public String toString() {
        return (effect instanceof Holder.Reference<MobEffect> r ? r.getRegisteredName() : effect.value()) + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
