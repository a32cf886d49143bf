package foundry.veil.fabric.mixin.compat.iris;

import com.mojang.blaze3d.platform.GlStateManager;

import foundry.veil.impl.client.render.shader.program.ShaderProgramImpl;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL30C;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stand-in for Veil's own Iris-compat mixin: its apply handler binds the main framebuffer. */
@Mixin(value = ShaderProgramImpl.Wrapper.class, remap = false)
public class ShaderWrapperMixin {
    @Inject(method = "apply", at = @At("HEAD"))
    private void apply(CallbackInfo ci) {
        GlStateManager._glBindFramebuffer(GL30C.GL_FRAMEBUFFER, Minecraft.getInstance().getMainRenderTarget().frameBufferId);
    }
}
