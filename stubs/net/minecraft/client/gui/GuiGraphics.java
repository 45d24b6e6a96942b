// Minecraft stand-in
package net.minecraft.client.gui;

public class GuiGraphics {
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        // Prints instead of drawing.
        System.out.printf("overlay fill %d,%d to %d,%d colour %08X%n", x1, y1, x2, y2, argb);
    }
}
