/*
 * Places scorch-mark entities on block faces and removes each one once it outlives a configured
 * lifetime or its anchor block fails the state checks. The static spawn method builds the position
 * from the block, the face normal and two in-face offsets, picks a random variant and adds the
 * entity to the level. Variant and face live in two synced integer slots, while the anchor
 * position is held only in a field and the saved tag. isMarkable is a separate filter that spawn
 * does not call itself.
 */
package com.ralrabex.explosionplus.entity;

import com.ralrabex.explosionplus.ExplosionPlus;
import com.ralrabex.explosionplus.config.ExplosionPlusConfig;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Non-colliding entity flush against a block face — explosion scorch marks.
 */
public class DecalEntity extends Entity {

    /**
     * Variants are numbered 0 to 4; setDecal clamps to this range and spawn draws from it.
     */
    public static final int VARIANTS = 5;

    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(DecalEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The face is stored as a Direction ordinal, not as the enum itself.
     */
    private static final EntityDataAccessor<Integer> DATA_FACE =
            SynchedEntityData.m_135353_(DecalEntity.class, EntityDataSerializers.f_135028_);

    /** Soft blocks that never take a scorch mark. */
    private static final Set<Block> SOFT_BLOCKS = Set.of(
            Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50546_, Blocks.f_152481_,
            Blocks.f_50599_, Blocks.f_50195_, Blocks.f_152549_, Blocks.f_220864_,
            Blocks.f_50093_, Blocks.f_49992_, Blocks.f_49993_, Blocks.f_49994_,
            Blocks.f_50125_, Blocks.f_50127_
    );

    public DecalEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Set only by spawn or by loading a tag that has an "Anchor" key; otherwise it stays null.
     */
    private BlockPos anchor = null;

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_VARIANT, 0);
        this.f_19804_.m_135372_(DATA_FACE, Direction.UP.ordinal());
    }

    public void setDecal(int variant, Direction face) {
        // Out-of-range values are clamped, so 7 becomes 4 and -2 becomes 0.
        this.f_19804_.m_135381_(DATA_VARIANT, Math.max(0, Math.min(VARIANTS - 1, variant)));
        this.f_19804_.m_135381_(DATA_FACE, face.ordinal());
    }

    public int getVariant() {
        return this.f_19804_.m_135370_(DATA_VARIANT);
    }

    public Direction getFace() {
        int i = this.f_19804_.m_135370_(DATA_FACE);
        Direction[] dirs = Direction.values();
        // Loading writes the saved "Face" integer without a check, so a bad index falls back to UP
        // here.
        return (i >= 0 && i < dirs.length) ? dirs[i] : Direction.UP;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // Seconds become ticks at 20 per second, with a floor of 20: a setting of 30 gives 600,
        // and 0 gives 20.
        int lifetimeTicks = Math.max(20, ExplosionPlusConfig.DECAL_LIFETIME_SECONDS.get() * 20);
        if (this.f_19797_ > lifetimeTicks) {
            this.m_146870_();
            return;
        }

        // despawn when the block the mark is stuck to gets destroyed
        if (anchor != null && this.f_19797_ % 10 == 0) {
            // Checked every 10th tick only; with a null anchor, the lifetime is the only way out.
            BlockState s = this.m_9236_().m_8055_(anchor);
            if (s.m_60795_() || !s.m_60804_(this.m_9236_(), anchor)) {
                this.m_146870_();
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Variant", getVariant());
        // The raw ordinal is saved rather than getFace(), so the stored number round-trips
        // unchanged.
        tag.m_128405_("Face", this.f_19804_.m_135370_(DATA_FACE));
        tag.m_128405_("Age", this.f_19797_);
        // The key is left out when there is no anchor, and loading then leaves the field null.
        if (anchor != null) tag.m_128356_("Anchor", anchor.m_121878_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(DATA_VARIANT, tag.m_128451_("Variant"));
        this.f_19804_.m_135381_(DATA_FACE, tag.m_128451_("Face"));
        // Restoring the counter keeps the lifetime running across a reload instead of restarting
        // it.
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128441_("Anchor")) anchor = BlockPos.m_122022_(tag.m_128454_("Anchor"));
    }

    /** True when the block at pos is a hard solid worth marking. */
    public static boolean isMarkable(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!state.m_60804_(level, pos)) return false;
        // The block must pass the state test and also not be in SOFT_BLOCKS.
        return !SOFT_BLOCKS.contains(state.m_60734_());
    }

    /**
     * Spawns a decal on the given block face. Offsets are in blocks along the
     * face's local U/V axes; the decal floats slightly proud to avoid z-fighting.
     */
    public static void spawn(ServerLevel level, BlockPos block, Direction face, float offU, float offV) {
        if (!ExplosionPlusConfig.ENABLE_DECALS.get()) return;
        DecalEntity decal = new DecalEntity(ExplosionPlus.DECAL.get(), level);
        decal.anchor = block.m_7949_();

        Vec3 normal = Vec3.m_82528_(face.m_122436_());
        Vec3 u, v;
        // Top and bottom faces use U=X and V=Z; side faces use V=Y, with U=Z on X faces and U=X on
        // Z faces.
        if (face.m_122434_() == Direction.Axis.Y) {
            u = new Vec3(1, 0, 0);
            v = new Vec3(0, 0, 1);
        } else {
            v = new Vec3(0, 1, 0);
            u = face.m_122434_() == Direction.Axis.X ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
        }
        // a little depth stagger so overlapping decals don't z-fight
        double standoff = 0.51 + level.f_46441_.m_188500_() * 0.04;
        Vec3 pos = Vec3.m_82512_(block).m_82549_(normal.m_82490_(standoff)).m_82549_(u.m_82490_(offU)).m_82549_(v.m_82490_(offV));
        decal.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The random variant is always below VARIANTS, so the clamp in setDecal never changes it
        // here.
        decal.setDecal(level.f_46441_.m_188503_(VARIANTS), face);
        level.m_7967_(decal);
    }
}
