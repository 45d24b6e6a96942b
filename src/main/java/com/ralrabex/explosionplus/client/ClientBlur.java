/*
 * Shows a timed full-screen blur by swapping post-processing chains on the game renderer. showBlur
 * sets or extends a hold period. During the hold, onClientTick keeps the full blur loaded, then
 * steps down through a medium and a light chain and shuts the effect off. ensureChain and
 * shutdownBlur share activeChain so a chain that is already current is not reloaded, and leaving
 * the world cancels the whole sequence.
 */
package com.ralrabex.explosionplus.client;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.TickEvent;

import org.slf4j.Logger;

public class ClientBlur {

    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceLocation BLUR_FULL = new ResourceLocation("shaders/post/blur.json");
    private static final ResourceLocation BLUR_MEDIUM = new ResourceLocation("explosionplus", "shaders/post/blur_medium.json");
    private static final ResourceLocation BLUR_LIGHT = new ResourceLocation("explosionplus", "shaders/post/blur_light.json");
    private static final int FADE_STAGE_TICKS = 8;

    private static int blurTicks = 0;
    private static int fadeTicks = 0;
    private static ResourceLocation activeChain = null;
    /**
     * Both warning paths in ensureChain share this counter and nothing resets it, so at most five
     * load warnings are logged in total.
     */
    private static int loadLogCount = 0;

    /**
     * Only lengthens the hold: with 40 ticks left, showBlur(20) keeps 40 and showBlur(60) sets 60.
     * Clearing fadeTicks cancels a fade already under way, so the next tick returns to full blur.
     */
    public static void showBlur(int ticks) {
        if (ticks > blurTicks) {
            blurTicks = ticks;
        }
        fadeTicks = 0;
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            blurTicks = 0;
            fadeTicks = 0;
            shutdownBlur(mc);
            return;
        }

        if (blurTicks > 0) {
            blurTicks--;
            ensureChain(mc, BLUR_FULL);
            if (blurTicks == 0) {
                // The next ticks decrement this to 15..9 with the medium chain, then 8..1 with the
                // light chain, and at 0 the effect is shut down.
                fadeTicks = FADE_STAGE_TICKS * 2;
            }
        } else if (fadeTicks > 0) {
            fadeTicks--;
            ensureChain(mc, fadeTicks > FADE_STAGE_TICKS ? BLUR_MEDIUM : BLUR_LIGHT);
            if (fadeTicks == 0) {
                shutdownBlur(mc);
            }
        } else {
            shutdownBlur(mc);
        }
    }

    /**
     * Loads the given post chain unless it is already active. After the call,
     * reconcile activeChain with whether an effect actually ended up loaded.
     */
    private static void ensureChain(Minecraft mc, ResourceLocation chain) {
        // Reloads even a matching chain if the renderer no longer holds an effect.
        if (chain.equals(activeChain) && mc.f_91063_.m_109149_() != null) return;
        try {
            mc.f_91063_.m_109128_(chain);
        } catch (Throwable t) {
            activeChain = null;
            if (loadLogCount < 5) {
                loadLogCount++;
                LOGGER.warn("ExplosionPlus blur: loadEffect threw for {}: {}", chain, t.toString());
            }
            return;
        }
        if (mc.f_91063_.m_109149_() != null) {
            activeChain = chain;
        } else {
            // Clear it so the next tick re-attempts the load; log output is
            // bounded by loadLogCount.
            activeChain = null;
            if (loadLogCount < 5) {
                loadLogCount++;
                LOGGER.warn("ExplosionPlus blur: loadEffect silently left currentEffect null for {}", chain);
            }
        }
    }

    private static void shutdownBlur(Minecraft mc) {
        // Checks the renderer as well as the flag, so an effect that is loaded while activeChain
        // is null is still shut down.
        if (activeChain != null || mc.f_91063_.m_109149_() != null) {
            activeChain = null;
            mc.f_91063_.m_109086_();
        }
    }
}
