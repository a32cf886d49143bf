/*
 * Wraps the depth resolve call inside Veil's light renderer so that DepthBlit copies the depth
 * from the source framebuffer to the destination, with Veil's resolveToAdvancedFbo kept as the
 * fallback.
 */
package net.mehvahdjukaar.veilbonk.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;
import foundry.veil.api.client.render.light.renderer.LightRenderer;

import net.mehvahdjukaar.veilbonk.DepthBlit;
import net.mehvahdjukaar.veilbonk.VeilBonk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = LightRenderer.class, remap = false)
public class LightRendererMixin {

    // Resolves the depth buffer with DepthBlit; the original resolve only runs if the fix doesn't apply.
    @WrapOperation(
            method = "render",
            at = @At(value = "INVOKE", target = "Lfoundry/veil/api/client/render/framebuffer/AdvancedFbo;resolveToAdvancedFbo(Lfoundry/veil/api/client/render/framebuffer/AdvancedFbo;II)V"))
    private void veilbonk$matchDepthFormat(AdvancedFbo from, AdvancedFbo to, int mask, int filtering, Operation<Void> original) {
        // DepthBlit gets only from, to and filtering; the mask is used only by the fallback call,
        // which passes every original argument through unchanged.
        if (!VeilBonk.runFix("light depth blit", () ->
                DepthBlit.resolveDepthMatchingFormat(from, to, filtering))) {
            // Operation.call runs the wrapped resolveToAdvancedFbo call, including any other
            // handlers wrapping the same call.
            original.call(from, to, mask, filtering);
        }
    }
}
