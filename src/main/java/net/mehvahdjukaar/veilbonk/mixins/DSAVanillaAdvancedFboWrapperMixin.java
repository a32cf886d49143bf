/*
 * Swaps the DSA clear of Veil's wrapper around vanilla framebuffers for FboClearer, and keeps
 * Veil's clear as the fallback when runFix returns false.
 */
package net.mehvahdjukaar.veilbonk.mixins;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;
import foundry.veil.impl.client.render.wrapper.DSAVanillaAdvancedFboWrapper;

import net.mehvahdjukaar.veilbonk.FboClearer;
import net.mehvahdjukaar.veilbonk.VeilBonk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DSAVanillaAdvancedFboWrapper.class, remap = false)
public class DSAVanillaAdvancedFboWrapperMixin {

    // Clears through FboClearer instead of Veil's DSA clear; Veil's clear only runs if the fix doesn't apply.
    @Inject(method = "clear(FFFFFI[I)V", at = @At("HEAD"), cancellable = true)
    private void veilbonk$clearLikeVanilla(float red, float green, float blue, float alpha, float depth, int clearMask, int[] buffers, CallbackInfo ci) {
        // The wrapper is cast to AdvancedFbo so that the shared FboClearer.clear path is used for
        // this class as well as for DSAAdvancedFboImpl.
        if (VeilBonk.runFix("fbo clear", () ->
                FboClearer.clear((AdvancedFbo) this, red, green, blue, alpha, depth, clearMask, buffers))) {
            // Cancelling at HEAD means the wrapper's own DSA clear never runs after FboClearer has
            // cleared.
            ci.cancel();
        }
    }
}
