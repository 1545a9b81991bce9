// Stand-in for Kotlin for Forge's KotlinModLoadingContext: hands the mod its mod bus.
package thedarkcolour.kotlinforforge.neoforge;

import net.neoforged.bus.api.IEventBus;

public class KotlinModLoadingContext {
    private static KotlinModLoadingContext current;
    private final IEventBus kEventBus;

    public KotlinModLoadingContext(IEventBus kEventBus) { this.kEventBus = kEventBus; }

    public static KotlinModLoadingContext get() { return current; }

    public static void set(KotlinModLoadingContext context) { current = context; }

    public IEventBus getKEventBus() { return kEventBus; }
}
