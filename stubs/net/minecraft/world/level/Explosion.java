// Minecraft stand-in
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Vec3 position;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, double x, double y, double z, float radius) {
        this.level = level;
        this.position = new Vec3(x, y, z);
        this.radius = radius;
    }

    /** explode: gathers the blocks to blow. */
    public void m_46061_() {
        BlockPos c = BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
        int r = (int) Math.ceil(radius);
        for (BlockPos pos : BlockPos.m_121940_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r))) {
            // Every non-air block inside the sphere is taken whatever its resistance, while
            // Minecraft casts rays that weaken through each block.
            if (!level.m_8055_(pos).m_60795_() && Vec3.m_82512_(pos).m_82557_(position) <= radius * radius) {
                toBlow.add(pos.m_7949_());
            }
        }
    }

    /** finalizeExplosion: the gathered blocks go. */
    public void m_46075_(boolean spawnParticles) {
        for (BlockPos pos : toBlow) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public List<BlockPos> m_46081_() { return toBlow; }

    public Vec3 getPosition() { return position; }
}
