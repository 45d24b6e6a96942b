/*
 * Plays a concussion sound for a set number of client ticks. start stops any sound begun by an
 * earlier call and resets the countdown. The next tick with a world and player present then plays
 * a new sound and counts down once per tick. isConcussed reports whether ticks remain.
 */
package com.ralrabex.explosionplus.client;

import com.ralrabex.explosionplus.ExplosionPlus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraftforge.event.TickEvent;

public class ClientConcussion {

    private static int ticksRemaining = 0;
    private static int maxTicks = 0;
    private static SoundInstance currentSound;

    public static void start(int durationTicks) {
        if (currentSound != null) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91106_() != null) {
                mc.m_91106_().m_120399_(currentSound);
            }
        }
        ticksRemaining = durationTicks;
        maxTicks = durationTicks;
        currentSound = null;
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            reset();
            return;
        }

        if (ticksRemaining <= 0) return;

        // The sound is created here rather than in start, so it begins only once a world and
        // player exist.
        if (currentSound == null) {
            currentSound = SimpleSoundInstance.m_119755_(
                    ExplosionPlus.CONCUSSION.get(),
                    1.0f, 1.0f
            );
            mc.m_91106_().m_120367_(currentSound);
        }

        ticksRemaining--;

        // With start(3), the sound plays on the first tick and the countdown reaches 0 on the
        // third, which clears the state.
        if (ticksRemaining <= 0) {
            reset();
        }
    }

    public static boolean isConcussed() {
        return ticksRemaining > 0;
    }

    private static void reset() {
        ticksRemaining = 0;
        maxTicks = 0;
        currentSound = null;
    }
}
