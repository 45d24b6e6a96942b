// Minecraft stand-in
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("cloud");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("block");
}
