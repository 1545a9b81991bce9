// Stand-in for Minecraft's DamageSource: a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.*;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity directEntity, causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public boolean is(TagKey<DamageType> tag) { return TagLoader.contains(tag, type.location()); }

    public boolean is(ResourceKey<DamageType> key) { return type.equals(key); }

    public Entity getDirectEntity() { return directEntity; }

    public Entity getEntity() { return causingEntity; }

    /**
     * Returns the key's path; Minecraft returns the damage type's own msgId, which can differ from
     * the path.
     */
    public String getMsgId() { return type.location().getPath(); }
}
