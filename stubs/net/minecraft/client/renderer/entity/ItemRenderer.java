// Minecraft stand-in
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class ItemRenderer {
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        Vector3f scale = poseStack.m_85850_().m_252922_().getScale(new Vector3f());
        // Prints the item, context and x scale instead of rendering it.
        System.out.printf("draw item %s %s scale %.2f%n", stack.m_41720_(), context, scale.x);
    }
}
