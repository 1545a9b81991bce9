// Stand-in for Minecraft's LookControl: turns the mob toward what it looks at, limited per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;
    private float yMaxRot, xMaxRot;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity, float yMaxRot, float xMaxRot) {
        this.wanted = entity.getEyePosition();
        this.yMaxRot = yMaxRot;
        this.xMaxRot = xMaxRot;
    }

    public void tick() {
        if (wanted == null) return;
        Vec3 to = wanted.subtract(mob.getEyePosition());
        float yaw = (float) (Mth.atan2(to.z, to.x) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Mth.atan2(to.y, to.horizontalDistance()) * (180.0 / Math.PI));
        // Turns the body yaw, where Minecraft's LookControl turns the head yaw.
        mob.setYRot(mob.getYRot() + Mth.clamp(Mth.wrapDegrees(yaw - mob.getYRot()), -yMaxRot, yMaxRot));
        mob.setXRot(mob.getXRot() + Mth.clamp(Mth.wrapDegrees(pitch - mob.getXRot()), -xMaxRot, xMaxRot));
        wanted = null;
    }
}
