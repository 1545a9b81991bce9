// Stand-in for Minecraft's Component, plain text only (only what Combat Unleashed calls).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) { return () -> text; }
}
