// Stand-in for Photon's EntityEffectExecutor: keeps an effect at its entity's eye (plus offset) while the entity lives.
package com.lowdragmc.photon.client.fx;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class EntityEffectExecutor implements IEffectExecutor {
    public enum AutoRotate { NONE }

    public final FX fx;
    public final Level level;
    public final Entity entity;
    public final AutoRotate autoRotate;
    private double offsetX, offsetY, offsetZ;
    private int delay;
    private FXRuntime runtime;

    public EntityEffectExecutor(FX fx, Level level, Entity entity, AutoRotate autoRotate) {
        this.fx = fx;
        this.level = level;
        this.entity = entity;
        this.autoRotate = autoRotate;
    }

    public void setOffset(double x, double y, double z) { offsetX = x; offsetY = y; offsetZ = z; }

    public void setDelay(int delay) { this.delay = delay; }

    public void start() {
        runtime = fx.createRuntime();
        runtime.emit(this, delay);
    }

    public FXRuntime getRuntime() { return runtime; }

    @Override public Level getLevel() { return level; }

    @Override public void updateFXObjectFrame(IFXObject fxObject, float partialTicks) {
        if (runtime == null || fxObject != runtime.getRoot()) return;
        Vec3 eye = entity.getEyePosition(partialTicks);
        fxObject.updatePos(new Vector3f((float) (eye.x + offsetX), (float) (eye.y + offsetY), (float) (eye.z + offsetZ)));
    }

    @Override public String toString() { return "entity " + entity.getId(); }
}
