// Stand-in for Minecraft's ThrownEgg.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/**
 * Never spawns chicks on impact, unlike Minecraft's egg.
 */
public class ThrownEgg extends ThrowableItemProjectile {
    public ThrownEgg(EntityType<? extends ThrownEgg> type, Level level) { super(type, level); }

    public ThrownEgg(Level level, LivingEntity owner) { super(EntityType.EGG, owner, level); }
}
