// Minecraft stand-in
package net.minecraft.client.renderer;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private PostChain postEffect;

    public PostChain m_109149_() { return postEffect; }

    /** Vanilla's chains ship with the game; others load where their json is on the class path. */
    public void m_109128_(ResourceLocation id) {
        postEffect = null;
        InputStream in = GameRenderer.class.getClassLoader()
                .getResourceAsStream("assets/" + id.m_135827_() + "/" + id.m_135815_());
        try {
            if (in == null && !id.m_135827_().equals("minecraft")) throw new IllegalStateException("not found");
            if (in != null) JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("passes");
            postEffect = new PostChain(id);
            System.out.println("post chain loaded " + id);
        } catch (RuntimeException e) {
            System.out.println("post chain failed " + id + ": " + e.getMessage());
        }
    }

    public void m_109086_() {
        if (postEffect != null) System.out.println("post chain shut down " + postEffect.m_110022_());
        postEffect = null;
    }
}
