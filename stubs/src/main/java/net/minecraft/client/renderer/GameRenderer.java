// Stand-in for Minecraft's GameRenderer: the main camera and what the last frame showed.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    public double fov = 70.0;
    public float yaw, pitch, roll;

    public Camera getMainCamera() { return mainCamera; }
}
