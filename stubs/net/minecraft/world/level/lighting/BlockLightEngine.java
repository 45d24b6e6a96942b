// Minecraft stand-in
package net.minecraft.world.level.lighting;

public class BlockLightEngine {
}
