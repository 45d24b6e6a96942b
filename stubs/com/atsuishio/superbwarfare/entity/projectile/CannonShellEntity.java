// Superb Warfare stand-in
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class CannonShellEntity extends FastThrowableProjectile {
    public CannonShellEntity(EntityType<CannonShellEntity> type, Level level) {
        super(type, level);
    }
}
