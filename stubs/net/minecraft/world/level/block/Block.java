// Minecraft stand-in
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    public final boolean solidRender;
    public final boolean hasCollision;
    public final boolean fluid;
    public final boolean hasBlockEntity;
    public final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, boolean solidRender, boolean hasCollision, boolean fluid, boolean hasBlockEntity,
                 Set<TagKey<Block>> tags) {
        this.name = name;
        this.solidRender = solidRender;
        this.hasCollision = hasCollision;
        this.fluid = fluid;
        this.hasBlockEntity = hasBlockEntity;
        this.tags = tags;
    }

    public BlockState m_49966_() { return defaultState; }

    @Override
    public String toString() { return name; }
}
