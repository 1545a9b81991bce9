// Stand-in for Minecraft's EntityType: id, size, eye height and a factory for the stand-in's entities.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.entity.projectile.windcharge.WindCharge;
import net.minecraft.world.level.Level;

/**
 * Width, height and eye height are kept as three floats, while Minecraft holds them in an
 * EntityDimensions object read through getDimensions().
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 1.62F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 1.74F);
    public static final EntityType<WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", WitherSkeleton::new, 0.7F, 2.4F, 2.1F);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F, 0.9F, 0.765F);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<ThrownTrident> TRIDENT = register("trident", ThrownTrident::new, 0.5F, 0.5F, 0.13F);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new, 0.25F, 0.25F, 0.0F);
    public static final EntityType<ThrownEgg> EGG = register("egg", ThrownEgg::new, 0.25F, 0.25F, 0.0F);
    public static final EntityType<ThrownEnderpearl> ENDER_PEARL = register("ender_pearl", ThrownEnderpearl::new, 0.25F, 0.25F, 0.0F);
    public static final EntityType<WindCharge> WIND_CHARGE = register("wind_charge", WindCharge::new, 0.3125F, 0.3125F, 0.0F);

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final String id;
    private final EntityFactory<T> factory;
    private final float width, height, eyeHeight;

    private EntityType(String id, EntityFactory<T> factory, float width, float height, float eyeHeight) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityFactory<T> factory, float width, float height, float eyeHeight) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(id.toString(), factory, width, height, eyeHeight));
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    public float width() { return width; }

    public float height() { return height; }

    public float eyeHeight() { return eyeHeight; }

    @Override
    public String toString() { return id; }
}
