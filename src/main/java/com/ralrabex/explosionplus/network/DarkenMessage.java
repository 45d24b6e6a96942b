/*
 * Carries one int tick count: encode writes it, the buffer constructor reads it back, and handle
 * passes it to ClientDarken.show.
 */
package com.ralrabex.explosionplus.network;

import com.ralrabex.explosionplus.client.ClientDarken;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class DarkenMessage {
    private final int ticks;

    public DarkenMessage(int ticks) {
        this.ticks = ticks;
    }

    public DarkenMessage(FriendlyByteBuf buf) {
        ticks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(ticks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientDarken.show(ticks));
        // Marks the message handled right away, while the queued show call runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
