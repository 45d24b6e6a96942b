/*
 * Draws a DecalEntity as one flat textured square, 0.7 blocks on a side, turned to lie against the
 * face the entity reports. The texture is chosen from the entity's variant number. The render
 * method pushes the pose stack and rotates it for the face. It then emits four vertices through
 * quad and pops the stack before calling the base renderer.
 */
package com.ralrabex.explosionplus.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.ralrabex.explosionplus.entity.DecalEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class DecalRenderer extends EntityRenderer<DecalEntity> {

    /**
     * The corners sit at plus and minus this value, so the square spans 0.7 blocks.
     */
    private static final float HALF_SIZE = 0.35f;

    public DecalRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    /**
     * The variant number is placed directly in the file name, so variant 3 resolves to
     * textures/decal/scorch_3.png in the explosionplus namespace.
     */
    public static ResourceLocation textureFor(int variant) {
        return new ResourceLocation("explosionplus", "textures/decal/scorch_" + variant + ".png");
    }

    @Override
    public void m_7392_(DecalEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(textureFor(entity.getVariant())));
        // The push keeps the face rotation local to this decal; the matching pop comes before the
        // super call so the base renderer sees the stack unchanged.
        poseStack.m_85836_();

        // The square is built in the z = 0 plane, and each case turns it toward its face; SOUTH
        // falls to the default and stays unrotated.
        switch (entity.getFace()) {
            case NORTH -> poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
            case EAST -> poseStack.m_252781_(Axis.f_252436_.m_252977_(90f));
            case WEST -> poseStack.m_252781_(Axis.f_252436_.m_252977_(-90f));
            case UP -> poseStack.m_252781_(Axis.f_252529_.m_252977_(-90f));
            case DOWN -> poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
            default -> {}
        }

        // The matrix is read after the rotation so every vertex passed to quad carries it.
        Matrix4f mat = poseStack.m_85850_().m_252922_();
        Direction face = entity.getFace();
        // The normal comes from the face's own x, y and z components, not from the rotated matrix.
        float nx = face.m_122429_();
        float ny = face.m_122430_();
        float nz = face.m_122431_();

        float s = HALF_SIZE;

        // The corners go counterclockwise seen from +z, starting at bottom-left; v is 1 at the
        // bottom and 0 at the top, so the image is drawn upright.
        quad(vc, mat, nx, ny, nz, -s, -s, 0f, 0f, 1f, packedLight);
        quad(vc, mat, nx, ny, nz,  s, -s, 0f, 1f, 1f, packedLight);
        quad(vc, mat, nx, ny, nz,  s,  s, 0f, 1f, 0f, packedLight);
        quad(vc, mat, nx, ny, nz, -s,  s, 0f, 0f, 0f, packedLight);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Despite its name, this emits a single vertex: its position is transformed by mat, it gets an
     * opaque white colour and no overlay, and m_5752_ closes the vertex.
     */
    private static void quad(VertexConsumer vc, Matrix4f mat,
                             float nx, float ny, float nz,
                             float x, float y, float z, float u, float v,
                             int packedLight) {
        vc.m_252986_(mat, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_5601_(nx, ny, nz)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(DecalEntity entity) {
        // Uses the same variant-to-path mapping as render, so both name the same texture.
        return textureFor(entity.getVariant());
    }
}
