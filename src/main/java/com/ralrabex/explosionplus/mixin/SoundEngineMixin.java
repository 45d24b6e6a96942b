package com.ralrabex.explosionplus.mixin;

import com.ralrabex.explosionplus.client.ClientConcussion;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mutes ALL newly started sounds during concussion — except Explosion Plus's own
 * concussion tone, which is the thing we want to hear.
 */
@Mixin(SoundEngine.class)
public class SoundEngineMixin {

    /**
     * The injection sits at the head and is cancellable, so a cancelled call's body never runs.
     */
    @Inject(method = "m_120274_", at = @At("HEAD"), cancellable = true)
    private void explosionplus$silenceDuringConcussion(SoundInstance sound, CallbackInfo ci) {
        if (!ClientConcussion.isConcussed()) return;

        ResourceLocation id = sound.m_7904_();
        // Only the exact pair "explosionplus" and "concussion" passes. While concussed, every
        // other sound is cancelled, including other sounds from this mod.
        if (id.m_135827_().equals("explosionplus")
                && id.m_135815_().equals("concussion")) {
            return; // our own tones stay audible
        }
        ci.cancel();
    }
}
