// Superb Warfare stand-in
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public abstract class FastThrowableProjectile extends ThrowableItemProjectile {

    public FastThrowableProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        m_20334_(0, 0, 0);
    }

    @Override
    protected Item m_7881_() { return null; }
}
