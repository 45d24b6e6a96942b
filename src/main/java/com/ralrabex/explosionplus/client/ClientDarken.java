/*
 * Draws a black overlay over the GUI that fades out over a set number of ticks. show starts or
 * extends the overlay, and the tick handler counts it down.
 */
package com.ralrabex.explosionplus.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;

public class ClientDarken {

    private static int darkenTicks = 0;
    private static int maxTicks = 0;

    public static void show(int durationTicks) {
        if (durationTicks > darkenTicks) {
            // Resetting maxTicks here restarts the fade from its darkest level.
            darkenTicks = durationTicks;
            maxTicks = durationTicks;
        }
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (darkenTicks > 0) darkenTicks--;
    }

    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (darkenTicks <= 0 || maxTicks <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Alpha tops out at 200, not 255: with 30 of 60 ticks left, alpha is 100 and the color is
        // 0x64000000.
        float progress = (float) darkenTicks / maxTicks;
        int alpha = (int) (progress * 200);
        int color = alpha << 24;

        var guiGraphics = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();
        guiGraphics.m_280509_(0, 0, w, h, color);
    }
}
