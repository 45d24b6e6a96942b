// Minecraft stand-in
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private PostChain postEffect;

    public PostChain m_109149_() { return postEffect; }

    // vanilla's chains ship with the game; others load where their json is on the class path
    public void m_109128_(ResourceLocation id) {
        boolean found = id.m_135827_().equals("minecraft")
                || GameRenderer.class.getClassLoader().getResource("assets/" + id.m_135827_() + "/" + id.m_135815_()) != null;
        // Replaces an earlier chain without closing it, whereas the game closes it first.
        postEffect = found ? new PostChain(id) : null;
        System.out.println("post chain " + (found ? "loaded " : "missing ") + id);
    }

    public void m_109086_() {
        if (postEffect != null) System.out.println("post chain shut down " + postEffect.m_110022_());
        postEffect = null;
    }
}
