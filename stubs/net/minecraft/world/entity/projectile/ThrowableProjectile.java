// Minecraft stand-in
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // look along this tick's path, in steps under one block, for the first player or block met
        Vec3 start = m_20182_();
        Vec3 motion = m_20184_();
        // Checks sample points at most half a block apart, against non-spectator players and
        // blocks with collision; the game ray-traces the whole move against bounding boxes of all
        // entities.
        int steps = Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.5));
        for (int i = 1; i <= steps; i++) {
            Vec3 at = start.m_82549_(motion.m_82490_((double) i / steps));
            ServerPlayer player = playerAt(at);
            if (player != null) {
                m_5790_(new EntityHitResult(player));
                break;
            }
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            BlockState state = m_9236_().m_8055_(pos);
            if (state.m_60734_().hasCollision) {
                m_8060_(new BlockHitResult(pos));
                break;
            }
        }
        if (m_213877_()) return;
        Vec3 now = m_20184_();
        m_146884_(m_20182_().m_82549_(now));
        // Always applies 0.99 drag; the game uses 0.8 while the projectile is in water.
        m_20334_(now.f_82479_ * 0.99, now.f_82480_ * 0.99 - 0.03, now.f_82481_ * 0.99);
    }

    private ServerPlayer playerAt(Vec3 at) {
        if (!(m_9236_() instanceof ServerLevel level)) return null;
        for (ServerPlayer p : level.m_6907_()) {
            Vec3 d = at.m_82549_(p.m_20182_().m_82490_(-1));
            if (!p.m_5833_() && Math.abs(d.f_82479_) < 0.5 && Math.abs(d.f_82481_) < 0.5
                    && d.f_82480_ > -0.2 && d.f_82480_ < 2.0) return p;
        }
        return null;
    }
}
