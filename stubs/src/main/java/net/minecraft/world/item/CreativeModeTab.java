// Stand-in for Minecraft's CreativeModeTab: the items it displays.
package net.minecraft.world.item;

import java.util.*;

public class CreativeModeTab {
    private final List<ItemStack> displayItems = new ArrayList<>();

    public List<ItemStack> getDisplayItems() { return displayItems; }
}
