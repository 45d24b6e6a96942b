// Minecraft stand-in
package net.minecraft.world.level.lighting;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class LevelLightEngine {
    public final Set<BlockPos> checked = new LinkedHashSet<>();

    /**
     * Only records the position; no light is recomputed.
     */
    public void m_7174_(BlockPos pos) { checked.add(pos.m_7949_()); }
}
