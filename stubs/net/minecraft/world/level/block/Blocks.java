// Minecraft stand-in
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;

public class Blocks {
    // what the blocks are: an opaque full cube, one that stops movement only, a fluid, or neither
    private static final int AIR = 0, OPEN = 1, SOLID = 3, FLUID = 4, BLOCK_ENTITY = 8;
    public static final Map<String, Block> BY_NAME = new LinkedHashMap<>();

    /**
     * Only the blocks listed here exist, and their properties are just the kind flags, while
     * Minecraft's blocks carry many more.
     */
    public static final Block f_50016_ = register("air", AIR), f_50069_ = register("stone", SOLID),
            f_50705_ = register("oak_planks", SOLID, BlockTags.f_13090_),
            f_50398_ = register("oak_slab", OPEN, BlockTags.f_13031_), f_49990_ = register("water", FLUID),
            f_50087_ = register("chest", OPEN | BLOCK_ENTITY);
    public static final Block f_50058_ = register("glass", OPEN), f_50185_ = register("glass_pane", OPEN),
            f_152498_ = register("tinted_glass", OPEN), f_50147_ = register("white_stained_glass", OPEN),
            f_50148_ = register("orange_stained_glass", OPEN), f_50202_ = register("magenta_stained_glass", OPEN),
            f_50203_ = register("light_blue_stained_glass", OPEN), f_50204_ = register("yellow_stained_glass", OPEN),
            f_50205_ = register("lime_stained_glass", OPEN), f_50206_ = register("pink_stained_glass", OPEN),
            f_50207_ = register("gray_stained_glass", OPEN), f_50208_ = register("light_gray_stained_glass", OPEN),
            f_50209_ = register("cyan_stained_glass", OPEN), f_50210_ = register("purple_stained_glass", OPEN),
            f_50211_ = register("blue_stained_glass", OPEN), f_50212_ = register("brown_stained_glass", OPEN),
            f_50213_ = register("green_stained_glass", OPEN), f_50214_ = register("red_stained_glass", OPEN),
            f_50215_ = register("black_stained_glass", OPEN), f_50303_ = register("white_stained_glass_pane", OPEN),
            f_50304_ = register("orange_stained_glass_pane", OPEN),
            f_50305_ = register("magenta_stained_glass_pane", OPEN),
            f_50306_ = register("light_blue_stained_glass_pane", OPEN),
            f_50307_ = register("yellow_stained_glass_pane", OPEN),
            f_50361_ = register("lime_stained_glass_pane", OPEN),
            f_50362_ = register("pink_stained_glass_pane", OPEN),
            f_50363_ = register("gray_stained_glass_pane", OPEN),
            f_50364_ = register("light_gray_stained_glass_pane", OPEN),
            f_50365_ = register("cyan_stained_glass_pane", OPEN),
            f_50366_ = register("purple_stained_glass_pane", OPEN),
            f_50367_ = register("blue_stained_glass_pane", OPEN),
            f_50368_ = register("brown_stained_glass_pane", OPEN),
            f_50369_ = register("green_stained_glass_pane", OPEN),
            f_50370_ = register("red_stained_glass_pane", OPEN),
            f_50371_ = register("black_stained_glass_pane", OPEN);
    public static final Block f_50083_ = register("fire", AIR), f_50440_ = register("grass_block", SOLID),
            f_50493_ = register("dirt", SOLID), f_50546_ = register("coarse_dirt", SOLID),
            f_50599_ = register("podzol", SOLID), f_50195_ = register("mycelium", SOLID),
            f_152549_ = register("rooted_dirt", SOLID), f_152481_ = register("dirt_path", OPEN),
            f_220864_ = register("mud", SOLID), f_50093_ = register("farmland", OPEN),
            f_49992_ = register("sand", SOLID), f_49993_ = register("red_sand", SOLID),
            f_49994_ = register("gravel", SOLID), f_50125_ = register("snow", OPEN),
            f_50127_ = register("snow_block", SOLID), f_50752_ = register("bedrock", SOLID),
            f_50375_ = register("barrier", OPEN), f_50272_ = register("command_block", SOLID | BLOCK_ENTITY),
            f_50677_ = register("structure_block", SOLID | BLOCK_ENTITY),
            f_50505_ = register("black_concrete", SOLID), f_50574_ = register("black_concrete_powder", SOLID);

    @SafeVarargs
    private static Block register(String name, int kind, TagKey<Block>... tags) {
        // Tags come only from this call, so just the planks and slab carry any; Minecraft loads
        // tags from data, where dirt, sand and others belong to tags too.
        Block block = new Block(name, (kind & SOLID) == SOLID, (kind & OPEN) != 0, (kind & FLUID) != 0,
                (kind & BLOCK_ENTITY) != 0, Set.of(tags));
        BY_NAME.put(name, block);
        return block;
    }
}
