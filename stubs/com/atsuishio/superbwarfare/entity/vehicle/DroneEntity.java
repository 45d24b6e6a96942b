// Superb Warfare stand-in
package com.atsuishio.superbwarfare.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class DroneEntity extends Entity {
    public DroneEntity(EntityType<DroneEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {}
}
