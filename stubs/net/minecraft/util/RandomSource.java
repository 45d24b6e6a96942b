// Minecraft stand-in
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double m_188583_();

    double m_188500_();

    float m_188501_();

    long m_188505_();

    boolean m_188499_();

    int m_188503_(int bound);

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public double m_188583_() { return r.nextGaussian(); }

            public double m_188500_() { return r.nextDouble(); }

            public float m_188501_() { return r.nextFloat(); }

            public long m_188505_() { return r.nextLong(); }

            public boolean m_188499_() { return r.nextBoolean(); }

            public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }
}
