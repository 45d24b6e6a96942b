// Minecraft stand-in
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String name) {
        super(name);
    }

    public SimpleParticleType m_6012_() { return this; }
}
