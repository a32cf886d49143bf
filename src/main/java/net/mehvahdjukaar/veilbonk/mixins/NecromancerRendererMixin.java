/*
 * Overrides setOverlay on Veil's NecromancerRenderer interface so that a packed overlay int is
 * split into two 16-bit values and passed to setUv1.
 */
package net.mehvahdjukaar.veilbonk.mixins;

import foundry.veil.api.client.necromancer.render.NecromancerRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = NecromancerRenderer.class, remap = false)
public interface NecromancerRendererMixin {

    /**
     * Shadows the interface's own setUv1 so the injected method can call it on the same instance.
     */
    @Shadow
    void setUv1(int u, int v);

    // Unpacks the overlay as the low 16 bits for u and the high 16 bits for v.
    @Inject(method = "setOverlay", at = @At("HEAD"), cancellable = true)
    private void veilbonk$unpackOverlayLikeVanilla(int packedOverlay, CallbackInfo ci) {
        // For 0x000A0003 this gives u = 3 and v = 10; masking after the shift removes the sign
        // bits, so a negative input still gives a v between 0 and 65535.
        this.setUv1(packedOverlay & 65535, packedOverlay >> 16 & 65535);
        // Cancel so that Veil's own setOverlay body never runs after the values have been set.
        ci.cancel();
    }
}
