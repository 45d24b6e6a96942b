/*
 * Carries an explosion flash from server to client: the centre, a light level and a radius. The
 * byte-buffer constructor must read the fields in the order encode writes them: three doubles,
 * then two ints. handle passes them to ClientLight on the receiving side's main thread.
 */
package com.ralrabex.explosionplus.network;

import com.ralrabex.explosionplus.client.ClientLight;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class FlashMessage {
    private final double x, y, z;
    private final int level;
    private final int radius;

    public FlashMessage(double x, double y, double z, int level, int radius) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.level = level;
        this.radius = radius;
    }

    public FlashMessage(FriendlyByteBuf buf) {
        x = buf.readDouble();
        y = buf.readDouble();
        z = buf.readDouble();
        level = buf.readInt();
        radius = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeInt(level);
        buf.writeInt(radius);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ClientLight.spawnObserverFlash(x, y, z, level);
            ClientLight.spawnRadiusFlash(x, y, z, level, radius);
        });
        // Marked handled at once, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
