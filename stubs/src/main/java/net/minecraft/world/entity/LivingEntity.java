// Stand-in for Minecraft's LivingEntity (only what Combat Unleashed and the stand-in host call): health, damage, knockback, equipment, effects, swings.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    /**
     * Fixed at six ticks in this stub; Minecraft instead works out the swing length from Haste and
     * Mining Fatigue.
     */
    public static final int SWING_DURATION = 6;
    protected Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;
    public int hurtTime, deathTime;
    public boolean swinging;
    public int swingTime;
    public InteractionHand swingingArm;
    protected ItemStack useItem = ItemStack.EMPTY;
    private LivingEntity lastHurtByMob;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Creates an instance for any attribute asked for, where Minecraft returns null for an
        // attribute the entity does not have.
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    protected void shareAttributes(LivingEntity other) { attributes = other.attributes; }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Mth.clamp(health, 0.0F, getMaxHealth()); }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public void setLastHurtByMob(LivingEntity attacker) { this.lastHurtByMob = attacker; }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = getItemBySlot(slot);
        equipment.put(slot, stack);
        modifiers(old).forEach(e -> { if (e.slot().test(slot)) getAttribute(e.attribute()).removeModifier(e.modifier().id()); });
        modifiers(stack).forEach(e -> { if (e.slot().test(slot)) getAttribute(e.attribute()).addOrUpdateTransientModifier(e.modifier()); });
    }

    private static java.util.List<ItemAttributeModifiers.Entry> modifiers(ItemStack stack) {
        if (stack.isEmpty()) return java.util.List.of();
        ItemAttributeModifiers modifiers = stack.getItem().components().get(DataComponents.ATTRIBUTE_MODIFIERS);
        return modifiers == null ? java.util.List.of() : modifiers.modifiers();
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); }

    public ItemStack getUseItem() { return useItem; }

    public boolean isUsingItem() { return !useItem.isEmpty(); }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; }

    public boolean addEffect(MobEffectInstance instance) {
        // Replaces any existing instance outright and always returns true; Minecraft merges the
        // new instance with the old one and can refuse an effect.
        MobEffectInstance old = effects.put(instance.getEffect(), instance);
        if (old != null) instance.getEffect().value().removeModifiers(this::getAttribute);
        instance.getEffect().value().applyModifiers(this::getAttribute, instance.getAmplifier());
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return effects.get(effect); }

    public void swing(InteractionHand hand) {
        if (!swinging || swingTime >= SWING_DURATION / 2 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
            swingingArm = hand;
        }
    }

    public boolean hasLineOfSight(Entity other) {
        ClipContext clip = new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        return level().clip(clip).getType() == HitResult.Type.MISS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // This stub has no invulnerability window after a hit and no shield blocking, both of
        // which Minecraft's hurt applies.
        if (level().isClientSide || !isAlive() || isInvulnerable()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        hurtTime = 10;
        actuallyHurt(container);
        Entity direct = source.getDirectEntity();
        if (direct instanceof Projectile projectile) {
            Vec3 motion = projectile.getDeltaMovement();
            knockback(0.4, -motion.x, -motion.z);
        } else if (source.getEntity() != null) {
            knockback(0.4, source.getEntity().getX() - getX(), source.getEntity().getZ() - getZ());
        }
        return true;
    }

    protected void actuallyHurt(DamageContainer container) {
        // Only fall damage skips armor here, and no Resistance, enchantment protection or
        // absorption is applied, unlike Minecraft.
        if (!container.getSource().is(net.minecraft.world.damagesource.DamageTypes.FALL)) {
            float armor = (float) getAttributeValue(Attributes.ARMOR);
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float damage = container.getNewDamage();
            float reduced = Mth.clamp(armor - damage / (2.0F + toughness / 4.0F), armor * 0.2F, 20.0F);
            container.setNewDamage(damage * (1.0F - reduced / 25.0F));
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float damage = Math.max(0.0F, container.getNewDamage());
        setHealth(health - damage);
        MinecraftServer.LOGGER.info("{} takes {} damage ({}), health {}", this, String.format("%.2f", damage), container.getSource().getMsgId(), String.format("%.2f", health));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
        if (isDeadOrDying()) MinecraftServer.LOGGER.info("{} dies", this);
    }

    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        strength = event.getStrength() * (1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        // A near-zero direction just returns here, where Minecraft picks a small random direction
        // instead.
        if (strength <= 0.0 || x * x + z * z < 1.0E-5) return;
        hasImpulse = true;
        Vec3 motion = getDeltaMovement();
        Vec3 push = new Vec3(x, 0.0, z).normalize().scale(strength);
        setDeltaMovement(motion.x / 2.0 - push.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y, motion.z / 2.0 - push.z);
    }

    @Override
    protected void checkFallDamage(float distance) {
        // Uses a fixed three-block margin and ignores the safe-fall-distance and
        // fall-damage-multiplier attributes that Minecraft uses.
        int damage = Mth.ceil(distance - 3.0F);
        if (damage > 0) hurt(damageSources().fall(), damage);
    }

    protected double getGravity() { return isNoGravity() ? 0.0 : getAttributeValue(Attributes.GRAVITY); }

    @Override
    public void tick() {
        baseTick();
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(effect -> {
            if (effect.tick()) return false;
            effect.getEffect().value().removeModifiers(this::getAttribute);
            return true;
        });
        if (swinging && ++swingTime >= SWING_DURATION) {
            swingTime = 0;
            swinging = false;
        } else if (!swinging) {
            swingTime = 0;
        }
        aiStep();
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) discard();
    }

    protected void aiStep() {
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        // Ground friction is fixed here; Minecraft takes it from the block underfoot.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(motion.x * friction, (motion.y - getGravity()) * 0.98, motion.z * friction);
    }
}
