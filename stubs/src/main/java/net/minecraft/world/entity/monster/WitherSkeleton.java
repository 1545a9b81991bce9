// Stand-in for Minecraft's WitherSkeleton (vanilla attributes, no AI of its own).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class WitherSkeleton extends Monster {
    public WitherSkeleton(EntityType<? extends WitherSkeleton> type, Level level) {
        super(type, level);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.25);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(4.0);
    }
}
