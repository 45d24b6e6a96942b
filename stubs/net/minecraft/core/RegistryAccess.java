// Minecraft stand-in
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface RegistryAccess {

    // Damage types are the only data registry the mod reads
    @SuppressWarnings("unchecked")
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<E>> registry) {
        // Every registry gives DamageTypes read from classpath JSON on each lookup; the game loads
        // its registries once.
        return key -> {
            ResourceLocation id = key.m_135782_();
            String file = "data/" + id.m_135827_() + "/" + registry.m_135782_().m_135815_() + "/" + id.m_135815_() + ".json";
            InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(file);
            if (in == null) throw new IllegalStateException("Missing key in " + registry.m_135782_() + ": " + id);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
            return new Holder.Reference<>((E) new DamageType(json.get("message_id").getAsString()));
        };
    }
}
