// Superb Warfare stand-in
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public class ProjectileEntity extends Projectile {
    public ProjectileEntity(EntityType<ProjectileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {}
}
