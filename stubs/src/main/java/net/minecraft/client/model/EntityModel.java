// Stand-in for Minecraft's EntityModel: the stand-in renderers draw bounding boxes, so it carries nothing.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public class EntityModel<T extends Entity> {
}
