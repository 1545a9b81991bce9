// Stand-in for Minecraft's ItemLike (only what Combat Unleashed calls).
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
