// Minecraft stand-in
package net.minecraft.server.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    private final String name;
    private final boolean spectator;
    private float health = 20.0f;
    private DamageSource lastDamage;

    public ServerPlayer(ServerLevel level, String name, boolean spectator) {
        super(null, level);
        this.name = name;
        this.spectator = spectator;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Subtracts the full amount with no armour or invulnerability time, unlike the game.
        if (health <= 0) return false;
        health = Math.max(0, health - amount);
        lastDamage = source;
        return true;
    }

    public float m_21223_() { return health; }

    public DamageSource m_21225_() { return lastDamage; }

    @Override
    public boolean m_5833_() { return spectator; }

    @Override
    protected void m_8097_() {}

    @Override
    public String toString() { return name; }
}
