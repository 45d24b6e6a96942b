// Minecraft stand-in
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13090_ = new TagKey<>(new ResourceLocation("planks"));
    public static final TagKey<Block> f_13031_ = new TagKey<>(new ResourceLocation("slabs"));
}
