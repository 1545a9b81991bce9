// Stand-in for Minecraft's throwable items (snowball, egg, ender pearl, wind charge): using one throws its projectile.
package net.minecraft.world.item;

import java.util.function.BiFunction;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class ThrowableItem extends Item {
    private final BiFunction<Level, Player, Projectile> projectile;
    private final int cooldown;

    public ThrowableItem(Properties properties, BiFunction<Level, Player, Projectile> projectile, int cooldown) {
        super(properties);
        this.projectile = projectile;
        this.cooldown = cooldown;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Spawns the projectile on every side and plays no throw sound; vanilla throwable items
        // spawn only on the server and play one.
        Projectile thrown = projectile.apply(level, player);
        thrown.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
        level.addFreshEntity(thrown);
        if (cooldown > 0) player.getCooldowns().addCooldown(this, cooldown);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResultHolder.consume(stack);
    }
}
