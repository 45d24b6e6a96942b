/*
 * Adds short-lived client-side light sparks at world coordinates through ClientLightRegistry, and
 * onClientTick advances that registry once per client tick. Each spawn method first checks
 * mc.f_91073_ for null, then passes the chosen block position to m_7174_ on the object returned by
 * m_5518_.
 */
package com.ralrabex.explosionplus.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraftforge.event.TickEvent;

public class ClientLight {

    /**
     * Math.random() * 3 lies in [0, 3), so the cast yields 0, 1 or 2 with roughly equal odds, and
     * subtracting 1 gives -1, 0 or 1.
     */
    private static int randNeg1To1() {
        return (int) (Math.random() * 3) - 1;
    }

    private static int rand01() {
        return Math.random() < 0.5 ? 0 : 1;
    }

    public static void spawnObserverFlash(double x, double y, double z, int level) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // The flash is jittered by -1..1 on x and z but only 0..1 on y, so it never moves below
        // the given position.
        BlockPos bp = BlockPos.m_274561_(x, y, z).m_7918_(randNeg1To1(), rand01(), randNeg1To1());
        // The second level is two lower but at least 1: level 15 gives 13, and level 2 gives 1.
        ClientLightRegistry.putSpark(bp.m_121878_(), level, Math.max(1, level - 2), 1);
        mc.f_91073_.m_5518_().m_7174_(bp);
    }

    public static void spawnRadiusFlash(double x, double y, double z, int level, int radius) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        BlockPos center = BlockPos.m_274561_(x, y, z);
        // The radius variant drops the second level by four instead, so level 15 gives 11 and
        // level 3 is floored to 1.
        ClientLightRegistry.putSparkRadius(center, level, Math.max(1, level - 4), 2, radius);
        mc.f_91073_.m_5518_().m_7174_(center);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both START and END phases, so filtering to END ticks the
        // registry once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        ClientLightRegistry.tick();
    }
}
