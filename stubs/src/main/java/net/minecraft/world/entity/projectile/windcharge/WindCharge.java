// Stand-in for Minecraft's WindCharge.
package net.minecraft.world.entity.projectile.windcharge;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WindCharge extends AbstractWindCharge {
    public WindCharge(EntityType<? extends WindCharge> type, Level level) { super(type, level); }

    public WindCharge(Player owner, Level level, double x, double y, double z) {
        this(EntityType.WIND_CHARGE, level);
        setOwner(owner);
        moveTo(x, y, z, owner.getYRot(), owner.getXRot());
    }
}
