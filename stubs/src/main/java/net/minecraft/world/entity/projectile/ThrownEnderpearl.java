// Stand-in for Minecraft's ThrownEnderpearl: teleports its owner where it lands.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownEnderpearl extends ThrowableItemProjectile {
    public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) { super(type, level); }

    public ThrownEnderpearl(Level level, LivingEntity owner) { super(EntityType.ENDER_PEARL, owner, level); }

    @Override
    protected void onHit(HitResult result) {
        Entity owner = getOwner();
        if (owner != null && owner.isAlive() && !level().isClientSide) {
            // The owner takes no damage here, while Minecraft's pearl hurts its owner on landing.
            owner.teleportTo(result.getLocation().x, result.getLocation().y, result.getLocation().z);
            MinecraftServer.LOGGER.info("{} teleports by ender pearl", owner);
        }
        super.onHit(result);
    }
}
