// Minecraft stand-in
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Number> values = new HashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128356_(String key, long value) { values.put(key, value); }

    public int m_128451_(String key) { return values.getOrDefault(key, 0).intValue(); }

    public long m_128454_(String key) { return values.getOrDefault(key, 0L).longValue(); }

    public boolean m_128441_(String key) { return values.containsKey(key); }
}
