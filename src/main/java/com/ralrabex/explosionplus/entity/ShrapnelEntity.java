/*
 * Models one shell fragment as a throwable projectile that carries its own damage and render scale
 * and sends both to clients in its spawn data. On an entity hit it deals its damage and is
 * discarded. On a block hit it may pass through one soft block, and any later block hit discards
 * it. An age and height check in m_8119_ removes fragments that hit nothing.
 */
package com.ralrabex.explosionplus.entity;

import com.ralrabex.explosionplus.ExplosionPlus;

import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

/** A single piece of shattered shell casing flying from an impact. Damages entities. */
public class ShrapnelEntity extends ThrowableItemProjectile implements IEntityAdditionalSpawnData {

    /**
     * Age cutoff in ticks; m_8119_ discards the fragment once f_19797_ passes it.
     */
    private static final int LIFE_TICKS = 60;

    /**
     * These defaults apply when setShrapnelParams is never called; both values are sent in spawn
     * data.
     */
    private float damage = 6.0F;
    private float visualScale = 0.35F;

    public ShrapnelEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    public ShrapnelEntity(Level level, double x, double y, double z) {
        super(ExplosionPlus.SHRAPNEL.get(), x, y, z, level);
    }

    /**
     * Call this before the entity is added to the level, because writeSpawnData copies these
     * values at spawn time and later changes are not sent again.
     */
    public void setShrapnelParams(float damage, float visualScale) {
        this.damage = damage;
        this.visualScale = visualScale;
    }

    public float getVisualScale() { return visualScale; }

    @Override
    public void writeSpawnData(FriendlyByteBuf buf) {
        // The write order must match readSpawnData, damage first and then scale, or the two floats
        // are read swapped.
        buf.writeFloat(damage);
        buf.writeFloat(visualScale);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buf) {
        damage = buf.readFloat();
        visualScale = buf.readFloat();
    }

    @Override
    protected Item m_7881_() { return Items.f_42749_; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The rest runs only when the level's f_46443_ flag is false.
        if (this.m_9236_().f_46443_) return;
        // The fragment is discarded either when its age passes LIFE_TICKS or when m_20186_ falls
        // below -64.
        if (this.f_19797_ > LIFE_TICKS || this.m_20186_() < -64.0) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // The damage source is built from this fragment and m_19749_, and the fragment is
        // discarded right after dealing damage.
        result.m_82443_().m_6469_(this.m_9236_().m_269111_().m_269390_(this, this.m_19749_()), damage);
        this.m_146870_();
    }

    /**
     * Set on the first soft block passed through; any later block hit then falls to the discard
     * branch.
     */
    private boolean penetrated = false;

    @Override
    protected void m_8060_(BlockHitResult result) {
        // shell fragments tunnel once through soft ground; anything else stops them
        BlockState state = this.m_9236_().m_8055_(result.m_82425_());
        if (!penetrated && isPenetrable(state)) {
            penetrated = true;
            Vec3 motion = this.m_20184_();
            double speed = motion.m_82553_();
            // Guards the division below; a nearly still fragment keeps its position, but
            // penetrated is still set, so its next block hit discards it.
            if (speed > 0.001) {
                this.m_20256_(motion.m_82490_(0.85));
                // motion scaled by 1.25/speed is a vector of length 1.25 along the original
                // heading: with speed 2.0 the velocity drops to 1.7 and the position moves 1.25
                // blocks forward.
                this.m_146884_(this.m_20182_().m_82549_(motion.m_82490_(1.25 / speed)));
            }
        } else {
            this.m_146870_();
        }
    }

    private static final Set<Block> DIRT_BLOCKS = Set.of(
            Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50546_, Blocks.f_50599_,
            Blocks.f_50195_, Blocks.f_152549_, Blocks.f_220864_, Blocks.f_50093_, Blocks.f_152481_
    );

    /**
     * A block counts as soft if it has either of the two tags or its block is in DIRT_BLOCKS.
     */
    private static boolean isPenetrable(BlockState state) {
        if (state.m_204336_(BlockTags.f_13090_)) return true;
        if (state.m_204336_(BlockTags.f_13031_)) return true;
        return DIRT_BLOCKS.contains(state.m_60734_());
    }
}
