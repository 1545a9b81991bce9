// Stand-in for Minecraft's Abilities (only what Combat Unleashed calls).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying, mayfly, instabuild;
    private float walkingSpeed = 0.1F;

    public float getWalkingSpeed() { return walkingSpeed; }

    public void setWalkingSpeed(float walkingSpeed) { this.walkingSpeed = walkingSpeed; }
}
