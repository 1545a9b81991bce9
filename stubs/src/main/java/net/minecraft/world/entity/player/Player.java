// Stand-in for Minecraft's Player (only what Combat Unleashed and the stand-in host call).
package net.minecraft.world.entity.player;

import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public Entity currentExplosionCause;
    private boolean ignoreFallDamageFromCurrentImpulse;
    protected int attackStrengthTicker;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    public Abilities getAbilities() { return abilities; }

    public ItemCooldowns getCooldowns() { return cooldowns; }

    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    public double entityInteractionRange() { return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE); }

    /**
     * Always true here; Minecraft's check refuses when team friendly fire is off.
     */
    public boolean canHarmPlayer(Player other) { return true; }

    public boolean isIgnoringFallDamageFromCurrentImpulse() { return ignoreFallDamageFromCurrentImpulse; }

    public void setIgnoreFallDamageFromCurrentImpulse(boolean ignore) { this.ignoreFallDamageFromCurrentImpulse = ignore; }

    @Override
    public void onExplosionHit(Entity source) {
        currentExplosionCause = source;
        setIgnoreFallDamageFromCurrentImpulse(source != null && source.getType() == EntityType.WIND_CHARGE);
    }

    @Override
    protected void checkFallDamage(float distance) {
        boolean ignore = ignoreFallDamageFromCurrentImpulse;
        ignoreFallDamageFromCurrentImpulse = false;
        currentExplosionCause = null;
        if (!ignore) super.checkFallDamage(distance);
    }

    public float getCurrentItemAttackStrengthDelay() { return (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED)); }

    public float getAttackStrengthScale(float partialTick) {
        return Mth.clamp((attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    public void attack(Entity target) {
        swing(InteractionHand.MAIN_HAND);
        // Deals the full attack damage whatever the attack strength, with no critical, sweep or
        // knockback bonus, unlike Minecraft.
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        resetAttackStrengthTicker();
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Refuses every source while abilities are invulnerable, including sources that Minecraft
        // lets bypass invulnerability.
        return !abilities.invulnerable && super.hurt(source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        attackStrengthTicker++;
    }
}
