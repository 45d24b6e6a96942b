/*
 * Renders shrapnel entities as a spinning item model through the item renderer. Each model is
 * scaled by its entity's visual scale and turned to face the camera.
 */
package com.ralrabex.explosionplus.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.ralrabex.explosionplus.entity.ShrapnelEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShrapnelRenderer extends EntityRenderer<ShrapnelEntity> {

    private static final ItemStack NUGGET = new ItemStack(Items.f_42749_);
    private final ItemRenderer itemRenderer;

    public ShrapnelRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        // Zeroes the inherited shadow radius, so no ground shadow is drawn.
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(ShrapnelEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        float s = entity.getVisualScale();
        // The push here and the pop after drawing keep the scale and rotations away from the super
        // call below.
        poseStack.m_85836_();
        poseStack.m_85841_(s, s, s);
        // The camera orientation followed by a 180° yaw makes the item face the viewer. The Z spin
        // turns 25° per tick, so at 10.5 ticks it sits at 262.5° and makes a full turn every 14.4
        // ticks.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTicks) * 25.0f));
        // Passes the packed light, no overlay, and the entity's level and id through to the item
        // render call.
        this.itemRenderer.m_269128_(NUGGET, ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_,
                poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ShrapnelEntity entity) {
        // Returns the inventory menu's atlas location; the visible model comes from the item
        // renderer, not from this texture.
        return InventoryMenu.f_39692_;
    }
}
