// Stand-in for Minecraft's Mob (only what Combat Unleashed and the stand-in host call): goals, look control, target, drops.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation();
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean canPickUpLoot = true;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LookControl getLookControl() { return lookControl; }

    public PathNavigation getNavigation() { return navigation; }

    public LivingEntity getTarget() { return target; }

    public void setTarget(LivingEntity target) { this.target = target; }

    public void setDropChance(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public float getDropChance(EquipmentSlot slot) { return dropChances.getOrDefault(slot, 0.085F); }

    public boolean canPickUpLoot() { return canPickUpLoot; }

    public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

    public boolean doHurtTarget(Entity target) {
        swing(InteractionHand.MAIN_HAND);
        // Deals only the attack damage, without the knockback attribute or enchantment bonuses
        // that Minecraft's Mob adds.
        return target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    protected void aiStep() {
        if (!level().isClientSide && isAlive()) {
            // Runs the whole selector every tick; Minecraft's Mob does so only on alternate ticks.
            goalSelector.tick();
            lookControl.tick();
        }
        super.aiStep();
    }
}
