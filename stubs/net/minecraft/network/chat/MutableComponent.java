// Minecraft stand-in
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MutableComponent implements Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private final Object[] args;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getString() {
        Object[] filled = args.clone();
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Component c) filled[i] = c.getString();
        }
        // This stub uses the full String.format rules, while the game's translatable text fills
        // only %s and %n$s slots.
        return String.format(LANGUAGE.getOrDefault(key, key), filled);
    }

    // en_us.json of each mod that META-INF/mods.toml names
    @SuppressWarnings("unchecked")
    private static void load() throws IOException {
        // This stub loads only the en_us files of mods found on the class path, while the game
        // reads the chosen language from all loaded resource packs, vanilla included.
        ClassLoader loader = MutableComponent.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"(\\w+)\"").matcher(new String(url.openStream().readAllBytes()));
            while (m.find()) {
                InputStream in = loader.getResourceAsStream("assets/" + m.group(1) + "/lang/en_us.json");
                if (in != null) LANGUAGE.putAll(new Gson().fromJson(new InputStreamReader(in), Map.class));
            }
        }
    }

    static {
        try {
            load();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
