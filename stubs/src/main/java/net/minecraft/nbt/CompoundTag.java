// Stand-in for Minecraft's CompoundTag: a plain key -> value map.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    @Override public String toString() { return values.toString(); }
}
