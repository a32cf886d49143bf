/*
 * Cancels Veil's drawLights while VeilBonk reports the main target as swapped: it unbinds the
 * advanced framebuffer and makes drawLights return false.
 */
package net.mehvahdjukaar.veilbonk.mixins;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.framebuffer.AdvancedFbo;

import net.mehvahdjukaar.veilbonk.VeilBonk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = VeilRenderSystem.class, remap = false)
public class VeilRenderSystemMixin {

    // Skips drawing lights while the main target is swapped.
    @Inject(method = "drawLights", at = @At("HEAD"), cancellable = true)
    private static void veilbonk$noLightsInSwappedTarget(CallbackInfoReturnable<Boolean> cir) {
        if (VeilBonk.isMainTargetSwapped()) {
            // Unbinding comes before the early return, so the framebuffer binding is reset even
            // though the light pass is skipped.
            AdvancedFbo.unbind();
            cir.setReturnValue(false);
        }
    }
}
