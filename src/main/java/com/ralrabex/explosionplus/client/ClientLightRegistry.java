package com.ralrabex.explosionplus.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * Short-lived client light sources from explosion flashes, by packed block
 * position. Each fades from its max to its min level over its ticks, then
 * goes out. BlockLightEngineMixin reads them, so lookups come from the
 * lighting thread too.
 */
public class ClientLightRegistry {

    private static final class Spark {
        final int max, min, ttl;
        int age = 0;

        Spark(int max, int min, int ttl) {
            this.max = max;
            this.min = min;
            this.ttl = ttl;
        }

        int level() {
            return max - (max - min) * age / ttl;
        }
    }

    private static final Map<Long, Spark> SPARKS = new ConcurrentHashMap<>();

    public static void putSpark(long pos, int maxLevel, int minLevel, int ttlTicks) {
        int max = Math.max(1, Math.min(15, maxLevel));
        SPARKS.put(pos, new Spark(max, Math.max(0, Math.min(max, minLevel)), Math.max(1, ttlTicks)));
    }

    public static void putSparkRadius(BlockPos center, int maxLevel, int minLevel, int ttlTicks, int radius) {
        Minecraft mc = Minecraft.m_91087_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius))) {
            int dx = pos.m_123341_() - center.m_123341_();
            int dy = pos.m_123342_() - center.m_123342_();
            int dz = pos.m_123343_() - center.m_123343_();
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            putSpark(pos.m_121878_(), maxLevel, minLevel, ttlTicks);
            if (mc.f_91073_ != null) mc.f_91073_.m_5518_().m_7174_(pos.m_7949_());
        }
    }

    // Age every spark; relight where it changed, and drop the expired ones
    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        SPARKS.entrySet().removeIf(e -> {
            Spark s = e.getValue();
            s.age++;
            if (mc.f_91073_ != null) mc.f_91073_.m_5518_().m_7174_(BlockPos.m_122022_(e.getKey()));
            return s.age > s.ttl;
        });
    }

    public static int getLevel(long pos) {
        Spark s = SPARKS.get(pos);
        return s == null ? 0 : s.level();
    }
}
