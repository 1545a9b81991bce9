// Stand-in for NeoForge's Event base class (only what Combat Unleashed and the stand-in host call).
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
