// Stand-in for Minecraft's Explosion: finds the entities in range, fires ExplosionEvent.Detonate, then pushes each away.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final Vec3 center;
    private final float radius;

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.center = new Vec3(x, y, z);
        this.radius = radius;
    }

    public Entity getDirectSourceEntity() { return source; }

    public Vec3 center() { return center; }

    public float radius() { return radius; }

    /**
     * Only pushes, unlike vanilla, which also damages and breaks blocks and scales knockback by
     * exposure. Here the push falls off with distance alone: at half the reach the strength is
     * 0.5.
     */
    public void explode() {
        double reach = radius * 2.0;
        AABB area = new AABB(center, center).inflate(reach + 1.0);
        List<Entity> affected = new ArrayList<>(level.getEntities(source, area,
            e -> !e.ignoreExplosion() && Math.sqrt(e.distanceToSqr(center.x, center.y, center.z)) <= reach));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));
        for (Entity entity : affected) {
            Vec3 away = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ()).subtract(center);
            if (away.lengthSqr() == 0.0) continue;
            double strength = 1.0 - Math.sqrt(entity.distanceToSqr(center.x, center.y, center.z)) / reach;
            entity.setDeltaMovement(entity.getDeltaMovement().add(away.normalize().scale(strength)));
            entity.hurtMarked = true;
            entity.onExplosionHit(source);
        }
    }
}
