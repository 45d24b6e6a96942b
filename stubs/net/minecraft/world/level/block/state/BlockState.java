// Minecraft stand-in
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { return block; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /**
     * Level and position are ignored, so only the block's fixed flag decides.
     */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return block.solidRender; }

    public FluidState m_60819_() { return new FluidState(!block.fluid); }

    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
}
