// Stand-in for Photon's FXRuntime: one play lasts LIFETIME ticks; entity-attached plays repeat until destroyed or the entity dies.
package com.lowdragmc.photon.client.fx;

import com.lowdragmc.photon.client.gameobject.IFXObject;
import net.minecraft.server.MinecraftServer;
import org.joml.Vector3f;

public class FXRuntime {
    public static final int LIFETIME = 20;
    private final FX fx;
    private final Root root = new Root();
    private IEffectExecutor executor;
    private int delay, age;
    private boolean emitted, started, stopping, finished;

    FXRuntime(FX fx) { this.fx = fx; }

    public FX getFx() { return fx; }

    public IFXObject getRoot() { return root; }

    public IEffectExecutor getExecutor() { return executor; }

    public void emit(IEffectExecutor executor, int delay) {
        if (emitted) return;
        emitted = true;
        this.executor = executor;
        this.delay = delay;
        FXHelper.add(this);
        if (delay <= 0) begin();
    }

    public void destroy(boolean force) {
        if (force || !started) end();
        else stopping = true;
    }

    public boolean isStarted() { return started && !finished; }

    public boolean isFinished() { return finished; }

    public boolean isValid() { return !finished; }

    private boolean attached() { return executor instanceof EntityEffectExecutor; }

    private void begin() {
        started = true;
        executor.updateFXObjectFrame(root, 1f);
        MinecraftServer.LOGGER.info("Photon effect {} started at {}{}", fx.id(), at(), attached() ? " on " + executor : "");
    }

    private void end() {
        if (finished) return;
        finished = true;
        if (started) MinecraftServer.LOGGER.info("Photon effect {} ended at {}", fx.id(), at());
    }

    void tick() {
        if (finished || !emitted) return;
        if (!started) {
            if (--delay <= 0) begin();
            return;
        }
        if (++age < LIFETIME) return;
        if (attached() && !stopping) age = 0;
        else end();
    }

    void updateFrame(float partialTicks) {
        if (!started || finished) return;
        if (executor instanceof EntityEffectExecutor e && !e.entity.isAlive()) end();
        else executor.updateFXObjectFrame(root, partialTicks);
    }

    private String at() {
        Vector3f p = root.pos;
        return String.format("(%.2f, %.2f, %.2f)", p.x, p.y, p.z);
    }

    private static final class Root implements IFXObject {
        private final Vector3f pos = new Vector3f();

        @Override public void updatePos(Vector3f pos) { this.pos.set(pos); }

        @Override public Vector3f getPosition() { return new Vector3f(pos); }
    }
}
