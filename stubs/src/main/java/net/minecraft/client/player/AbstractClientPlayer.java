// Stand-in for Minecraft's AbstractClientPlayer: the local player's client twin, mirroring the server player.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
    private final Player server;

    public AbstractClientPlayer(Level level, Player server) {
        super(level);
        this.server = server;
        setId(server.getId());
        setUUID(server.getUUID());
        shareAttributes(server);
        sync();
    }

    public void sync() {
        xOld = server.xOld;
        yOld = server.yOld;
        zOld = server.zOld;
        yRotO = server.yRotO;
        xRotO = server.xRotO;
        setPos(server.getX(), server.getY(), server.getZ());
        setYRot(server.getYRot());
        setXRot(server.getXRot());
        setDeltaMovement(server.getDeltaMovement());
        setHealth(server.getHealth());
        hurtTime = server.hurtTime;
        deathTime = server.deathTime;
        swinging = server.swinging;
        swingTime = server.swingTime;
        getAbilities().setWalkingSpeed(server.getAbilities().getWalkingSpeed());
        getAbilities().flying = server.getAbilities().flying;
    }

    /**
     * Minecraft also narrows the view while a bow is drawn or while scoping. With zero walking
     * speed it keeps the 1.1 flying factor, where this returns 1.
     */
    public float getFieldOfViewModifier() {
        float modifier = getAbilities().flying ? 1.1F : 1.0F;
        float walking = getAbilities().getWalkingSpeed();
        modifier *= (float) ((getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED) / walking + 1.0) / 2.0);
        if (walking == 0.0F || Float.isNaN(modifier) || Float.isInfinite(modifier)) modifier = 1.0F;
        return modifier;
    }

    @Override
    public String toString() { return "Player#" + getId(); }
}
