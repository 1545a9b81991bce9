// Stand-in for Blaze3D's PoseStack (only what Combat Unleashed and the stand-in renderer call).
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f(), new Matrix3f())); }

    public void pushPose() { Pose p = stack.peek(); stack.push(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }

    public void popPose() {
        if (stack.size() == 1) throw new IllegalStateException("PoseStack underflow");
        stack.pop();
    }

    public void translate(double x, double y, double z) { stack.peek().pose.translate((float) x, (float) y, (float) z); }

    public void scale(float x, float y, float z) {
        Pose p = stack.peek();
        p.pose.scale(x, y, z);
        // Normals always get 1/x, 1/y, 1/z here; Minecraft leaves them unchanged, or only flips
        // signs, when the scale is the same on all axes.
        p.normal.scale(1f / x, 1f / y, 1f / z);
    }

    public Pose last() { return stack.peek(); }

    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        public Matrix4f pose() { return pose; }

        public Matrix3f normal() { return normal; }
    }
}
