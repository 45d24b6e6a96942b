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
    private static Map<String, String> language;
    private final String key;
    private final Object[] args;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getString() {
        Object[] filled = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            filled[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        return String.format(language().getOrDefault(key, key), filled);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        ClassLoader loader = MutableComponent.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                        .matcher(new String(url.openStream().readAllBytes()));
                while (m.find()) {
                    InputStream in = loader.getResourceAsStream("assets/" + m.group(1) + "/lang/en_us.json");
                    if (in != null) language.putAll(new Gson().fromJson(new InputStreamReader(in), Map.class));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return language;
    }
}
