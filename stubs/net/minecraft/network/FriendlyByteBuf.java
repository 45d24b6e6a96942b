// Minecraft stand-in
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf without extending it, unlike the game's class.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readInt() { return source.readInt(); }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }

    public float readFloat() { return source.readFloat(); }

    public ByteBuf writeFloat(float value) { return source.writeFloat(value); }

    public double readDouble() { return source.readDouble(); }

    public ByteBuf writeDouble(double value) { return source.writeDouble(value); }
}
