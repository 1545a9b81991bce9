// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns counted in ticks.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    /**
     * This counts down the remaining ticks, while Minecraft stores start and end ticks and reports
     * a percentage.
     */
    private final Map<Item, Integer> remaining = new LinkedHashMap<>();

    public void addCooldown(Item item, int ticks) {
        if (ticks > 0) remaining.put(item, ticks); else remaining.remove(item);
    }

    public boolean isOnCooldown(Item item) { return remaining.containsKey(item); }

    public int getRemaining(Item item) { return remaining.getOrDefault(item, 0); }

    public void tick() { remaining.replaceAll((item, ticks) -> ticks - 1); remaining.values().removeIf(ticks -> ticks <= 0); }

    @Override
    public String toString() { return remaining.toString(); }
}
