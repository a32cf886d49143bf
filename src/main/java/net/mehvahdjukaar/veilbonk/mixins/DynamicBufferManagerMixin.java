/*
 * Makes Veil's dynamic buffer manager report itself as off whenever VeilBonk says the main target
 * is swapped; otherwise isEnabled runs as normal.
 */
package net.mehvahdjukaar.veilbonk.mixins;

import foundry.veil.impl.client.render.dynamicbuffer.DynamicBufferManager;

import net.mehvahdjukaar.veilbonk.VeilBonk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DynamicBufferManager.class, remap = false)
public class DynamicBufferManagerMixin {

    // Reports dynamic buffers as disabled while the main target is swapped.
    @Inject(method = "isEnabled", at = @At("HEAD"), cancellable = true)
    private void veilbonk$offWhileMainTargetSwapped(CallbackInfoReturnable<Boolean> cir) {
        if (VeilBonk.isMainTargetSwapped()) {
            // Setting a return value on a cancellable HEAD injection returns false at once,
            // without running the original isEnabled body.
            cir.setReturnValue(false);
        }
    }
}
