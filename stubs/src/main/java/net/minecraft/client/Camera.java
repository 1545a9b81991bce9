// Stand-in for Minecraft's Camera: first-person view from an entity's eye.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    private final Quaternionf rotation = new Quaternionf();

    /**
     * Minecraft eases eye-height changes between ticks; this takes the entity's current eye
     * position directly.
     */
    public void setup(Entity entity, float partialTick) {
        position = entity.getEyePosition(partialTick);
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
    }

    public void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - yRot * (float) (Math.PI / 180.0), -xRot * (float) (Math.PI / 180.0), 0.0F);
    }

    public Vec3 getPosition() { return position; }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public Vector3f getUpVector() { return new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation); }

}
