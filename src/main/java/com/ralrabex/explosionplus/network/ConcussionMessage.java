/*
 * Carries one int tick count: encode writes it, the buffer constructor reads it back, and handle
 * starts ClientConcussion with it.
 */
package com.ralrabex.explosionplus.network;

import com.ralrabex.explosionplus.client.ClientConcussion;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ConcussionMessage {
    private final int ticks;

    public ConcussionMessage(int ticks) {
        this.ticks = ticks;
    }

    public ConcussionMessage(FriendlyByteBuf buf) {
        // Reads exactly the single int that encode writes, so the two must stay in step or the
        // decoded value shifts.
        ticks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(ticks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientConcussion.start(ticks));
        ctx.get().setPacketHandled(true);
    }
}
