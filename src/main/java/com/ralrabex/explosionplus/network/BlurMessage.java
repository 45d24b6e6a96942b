/*
 * Carries one int tick count: encode writes it, the buffer constructor reads it back, and handle
 * passes it to ClientBlur.showBlur.
 */
package com.ralrabex.explosionplus.network;

import com.ralrabex.explosionplus.client.ClientBlur;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class BlurMessage {
    private final int ticks;

    public BlurMessage(int ticks) {
        this.ticks = ticks;
    }

    public BlurMessage(FriendlyByteBuf buf) {
        ticks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(ticks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Deferred through enqueueWork so the call runs on the game's main thread rather than the
        // network thread.
        ctx.get().enqueueWork(() -> ClientBlur.showBlur(ticks));
        ctx.get().setPacketHandled(true);
    }
}
