// Superb Warfare stand-in
package com.atsuishio.superbwarfare.network.message.receive;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class ShakeClientMessage {
    public static void sendToNearbyPlayers(ServerLevel level, double x, double y, double z, double radius,
                                           double amplitude, double duration) {
        for (ServerPlayer player : level.m_6907_()) {
            // Only prints each player in range; Superb Warfare sends a shake packet.
            if (player.m_20275_(x, y, z) <= radius * radius) {
                System.out.println("shake " + player + " amplitude " + amplitude + " for " + duration);
            }
        }
    }
}
