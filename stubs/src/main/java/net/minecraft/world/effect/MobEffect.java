// Stand-in for Minecraft's MobEffect: its attribute modifiers, scaled by level.
package net.minecraft.world.effect;

import java.util.*;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.*;

public class MobEffect {
    /**
     * These are parallel lists, so a second modifier for the same attribute is kept beside the
     * first, while Minecraft maps each attribute to one.
     */
    private final List<Holder<Attribute>> attributes = new ArrayList<>();
    private final List<AttributeModifier> modifiers = new ArrayList<>();

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributes.add(attribute);
        modifiers.add(new AttributeModifier(id, amount, operation));
        return this;
    }

    public void applyModifiers(Function<Holder<Attribute>, AttributeInstance> lookup, int amplifier) {
        for (int i = 0; i < modifiers.size(); i++) {
            AttributeInstance instance = lookup.apply(attributes.get(i));
            AttributeModifier m = modifiers.get(i);
            if (instance != null) instance.addOrUpdateTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
        }
    }

    public void removeModifiers(Function<Holder<Attribute>, AttributeInstance> lookup) {
        for (int i = 0; i < modifiers.size(); i++) {
            AttributeInstance instance = lookup.apply(attributes.get(i));
            if (instance != null) instance.removeModifier(modifiers.get(i).id());
        }
    }
}
