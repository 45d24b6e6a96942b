// Minecraft stand-in
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    public final Map<String, Integer> particles = new TreeMap<>();

    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> m_6907_() { return players; }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Tallies counts by type and returns every player; the game counts only nearby players.
        particles.merge(type.m_6012_().toString(), count, Integer::sum);
        return players.size();
    }
}
