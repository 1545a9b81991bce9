// Stand-in for Minecraft's CrossbowItem: using it shoots an arrow owned by the shooter (no loading in the stand-in).
package net.minecraft.world.item;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW));
        arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.15F, 1.0F);
        level.addFreshEntity(arrow);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }
}
