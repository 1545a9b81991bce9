// Stand-in for Minecraft's PathNavigation: the stand-in mobs do not path-find, so there is only a path to stop.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 destination;

    public void moveTo(Vec3 destination) { this.destination = destination; }

    public void stop() { destination = null; }

    public boolean isDone() { return destination == null; }
}
