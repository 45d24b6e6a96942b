package com.ralrabex.explosionplus.mixin;

import com.ralrabex.explosionplus.client.ClientLightRegistry;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.BlockLightEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lights the blocks around an explosion while its flash lasts: a block's
 * emission is at least the level of the spark at its position.
 */
@Mixin(BlockLightEngine.class)
public class BlockLightEngineMixin {

    @Inject(method = "m_284436_", at = @At("RETURN"), cancellable = true)
    private void explosionplus$flashEmission(long pos, BlockState state, CallbackInfoReturnable<Integer> cir) {
        int spark = ClientLightRegistry.getLevel(pos);
        if (spark > cir.getReturnValue()) {
            cir.setReturnValue(spark);
        }
    }
}
