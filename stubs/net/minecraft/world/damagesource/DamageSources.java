// Minecraft stand-in
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource m_269390_(Entity projectile, Entity owner) {
        // Builds the type directly, without a registry lookup.
        return new DamageSource(new Holder.Reference<>(new DamageType("thrown")), projectile, owner);
    }
}
