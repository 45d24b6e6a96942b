// Minecraft stand-in
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final SoundEngine soundEngine = new SoundEngine();

    public void m_120367_(SoundInstance sound) { soundEngine.m_120274_(sound); }

    /**
     * This stub only prints, while the game's sound manager also halts the sound in its engine.
     */
    public void m_120399_(SoundInstance sound) { System.out.println("sound stopped " + sound.m_7904_()); }
}
