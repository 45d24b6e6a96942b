// Minecraft stand-in
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundEngine {
    /**
     * Prints instead of playing.
     */
    public void m_120274_(SoundInstance sound) { System.out.println("sound played " + sound.m_7904_()); }
}
