// Stand-in for Minecraft's MobEffect: its attribute modifiers per level.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final List<Template> modifiers = new ArrayList<>();

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        modifiers.add(new Template(attribute, id, amount, operation));
        return this;
    }

    public void applyModifiers(Function<Holder<Attribute>, AttributeInstance> attributes, int amplifier) {
        for (Template t : modifiers) {
            AttributeInstance instance = attributes.apply(t.attribute());
            if (instance != null)
                instance.addOrUpdateTransientModifier(new AttributeModifier(t.id(), t.amount() * (amplifier + 1), t.operation()));
        }
    }

    public void removeModifiers(Function<Holder<Attribute>, AttributeInstance> attributes) {
        for (Template t : modifiers) {
            AttributeInstance instance = attributes.apply(t.attribute());
            if (instance != null) instance.removeModifier(t.id());
        }
    }

    private record Template(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {}
}
