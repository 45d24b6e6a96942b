// Minecraft stand-in
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 0;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    protected final SynchedEntityData f_19804_;
    public int f_19797_;
    public boolean f_19794_;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 motion = new Vec3(0, 0, 0);
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected abstract void m_8097_();

    // abstract in the game; every entity here saves nothing and has no spawn packet
    protected void m_7380_(CompoundTag tag) {}

    protected void m_7378_(CompoundTag tag) {}

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    public EntityType<?> m_6095_() { return type; }

    public UUID m_20148_() { return uuid; }

    public int m_19879_() { return id; }

    public Level m_9236_() { return level; }

    /**
     * Only counts ticks; the game's tick also runs the base entity updates.
     */
    public void m_8119_() { f_19797_++; }

    /**
     * Only sets a flag; the game's discard also removes the entity from its level.
     */
    public void m_146870_() { removed = true; }

    public boolean m_213877_() { return removed; }

    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }

    public void m_146884_(Vec3 pos) { position = pos; }

    public Vec3 m_20182_() { return position; }

    public double m_20186_() { return position.f_82480_; }

    public Vec3 m_20184_() { return motion; }

    public void m_20256_(Vec3 motion) { this.motion = motion; }

    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }

    public double m_20275_(double x, double y, double z) { return position.m_82557_(new Vec3(x, y, z)); }

    public double m_20238_(Vec3 pos) { return position.m_82557_(pos); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public boolean m_5833_() { return false; }
}
