/*
 * Moves framebuffer binding for Veil's shader program wrapper under Iris into this mixin. Veil's
 * own Iris-compat apply handlers, for both loaders, are cancelled. After apply, the Iris
 * pipeline's default framebuffer is bound instead, and the read and draw framebuffers bound before
 * it are saved. When the wrapper's clear finishes, those saved bindings are restored and the saved
 * state is reset to -1, so apply and clear must come in pairs. If VeilBonk marks the iris
 * framebuffer fix as broken, Veil's handlers are no longer cancelled.
 */
package net.mehvahdjukaar.veilbonk.mixins.iris;

import com.bawnorton.mixinsquared.TargetHandler;
import com.mojang.blaze3d.platform.GlStateManager;

import foundry.veil.impl.client.render.shader.program.ShaderProgramImpl;

import java.util.Optional;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.WorldRenderingPipeline;
import net.irisshaders.iris.shadows.ShadowRenderer;
import net.mehvahdjukaar.veilbonk.VeilBonk;

import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ShaderProgramImpl.Wrapper.class, priority = 1500)
public class ShaderWrapperMixin {
    /**
     * -1 means nothing is saved; apply fills both fields together and clear restores and resets
     * both, and only the draw field is checked as the flag.
     */
    @Unique
    private int veilbonk$previousReadFramebuffer = -1;
    @Unique
    private int veilbonk$previousDrawFramebuffer = -1;

    // Cancels Veil's Iris-compat apply handlers (forge and fabric) unless the fix is marked broken.
    @TargetHandler(mixin = "foundry.veil.forge.mixin.compat.iris.ShaderWrapperMixin", name = "apply")
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void veilbonk$skipVeilBind(CallbackInfo ci) {
        // Uses the same IRIS_BIND_FIX key as the runFix call in apply, so skipping Veil's handler
        // and running the replacement are governed by one fix name.
        if (!VeilBonk.isFixBroken(IRIS_BIND_FIX)) ci.cancel();
    }

    @TargetHandler(mixin = "foundry.veil.fabric.mixin.compat.iris.ShaderWrapperMixin", name = "apply")
    @Inject(method = "@MixinSquared:Handler", at = @At("HEAD"), cancellable = true, remap = false)
    private void veilbonk$skipVeilBindFabric(CallbackInfo ci) {
        if (!VeilBonk.isFixBroken(IRIS_BIND_FIX)) ci.cancel();
    }

    /**
     * TAIL runs after the rest of apply, so the Iris default framebuffer is the last binding made.
     */
    @Inject(method = "apply", at = @At("TAIL"))
    private void veilbonk$bindIrisDefault(CallbackInfo ci) {
        VeilBonk.runFix(IRIS_BIND_FIX, this::veilbonk$bindIrisFramebuffer);
    }

    @Unique
    private static final String IRIS_BIND_FIX = "iris framebuffer";

    // Remembers the current framebuffers once, then binds the Iris pipeline's default framebuffer.
    @Unique
    private void veilbonk$bindIrisFramebuffer() {
        // Returns without binding or saving anything when no pipeline is active or the active one
        // is not an IrisRenderingPipeline.
        Optional<WorldRenderingPipeline> worldRenderingPipeline = Iris.getPipelineManager().getPipeline();
        if (worldRenderingPipeline.isEmpty() ||
                !(worldRenderingPipeline.get() instanceof IrisRenderingPipeline pipeline)) {
            return;
        }
        // The bind is skipped during the shadow pass or when the pipeline does not override
        // shaders, which leaves the current bindings alone and nothing saved.
        if (pipeline.shouldOverrideShaders() && !ShadowRenderer.ACTIVE) {
            // Only the first apply before a clear saves bindings; otherwise a repeated apply would
            // record the Iris framebuffer itself as the one to restore.
            if (this.veilbonk$previousDrawFramebuffer == -1) {
                this.veilbonk$previousReadFramebuffer = GL11C.glGetInteger(GL30C.GL_READ_FRAMEBUFFER_BINDING);
                this.veilbonk$previousDrawFramebuffer = GL11C.glGetInteger(GL30C.GL_DRAW_FRAMEBUFFER_BINDING);
            }

            pipeline.bindDefault();
        }
    }

    // Restores the framebuffers remembered in apply.
    @Inject(method = "clear", at = @At("TAIL"))
    private void veilbonk$restoreFramebuffer(CallbackInfo ci) {
        // If apply saved nothing, there is nothing to restore and the current bindings are left as
        // they are.
        if (this.veilbonk$previousDrawFramebuffer == -1) {
            return;
        }

        GlStateManager._glBindFramebuffer(GL30C.GL_READ_FRAMEBUFFER, this.veilbonk$previousReadFramebuffer);
        GlStateManager._glBindFramebuffer(GL30C.GL_DRAW_FRAMEBUFFER, this.veilbonk$previousDrawFramebuffer);

        // The fields are reset so that the next apply records fresh bindings instead of reusing
        // these.
        this.veilbonk$previousReadFramebuffer = -1;
        this.veilbonk$previousDrawFramebuffer = -1;
    }
}
