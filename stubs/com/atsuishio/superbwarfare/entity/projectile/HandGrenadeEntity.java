// Superb Warfare stand-in
package com.atsuishio.superbwarfare.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HandGrenadeEntity extends FastThrowableProjectile {
    public HandGrenadeEntity(EntityType<HandGrenadeEntity> type, Level level) {
        super(type, level);
    }
}
