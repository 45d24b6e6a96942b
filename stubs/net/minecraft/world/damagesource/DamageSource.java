// Minecraft stand-in
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public String m_19385_() { return type.m_203334_().msgId(); }

    public Entity m_7640_() { return direct; }

    public Entity m_7639_() { return causing; }
}
