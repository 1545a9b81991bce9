// Stand-in for Minecraft's Pig: a mob that is not hostile.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public class Pig extends Mob {
    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }
}
