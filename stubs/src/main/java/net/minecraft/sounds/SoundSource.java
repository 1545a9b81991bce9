// Stand-in for Minecraft's SoundSource (only what Combat Unleashed calls).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE;

    /**
     * Names come out plural, as "players"; Minecraft's getName gives "player", "block" and
     * "record".
     */
    public String getName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
