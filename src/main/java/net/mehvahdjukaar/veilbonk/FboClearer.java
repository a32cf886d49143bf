/*
 * Clears an AdvancedFbo's color, depth and stencil buffers as selected by a GL clear mask. Each
 * color attachment named in buffers is cleared on its own, through ARB_clear_texture when that is
 * supported and the attachment is a texture, and otherwise through a direct-state framebuffer
 * clear. Depth and stencil are cleared with glClear on a temporarily bound draw framebuffer, with
 * the write masks, scissor test and clear depth saved and restored around it. On macOS the GL
 * error flag is then read and its value ignored.
 */
package net.mehvahdjukaar.veilbonk;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.framebuffer.AdvancedFbo;

import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.ARBClearTexture;
import org.lwjgl.opengl.ARBDirectStateAccess;
import org.lwjgl.opengl.GL30C;
import org.lwjgl.system.MemoryStack;

import static org.lwjgl.opengl.GL30C.*;

public class FboClearer {
    public static void clear(AdvancedFbo fbo, float red, float green, float blue, float alpha, float depth, int clearMask, int... buffers) {
        // A zero mask returns before any GL call is made.
        if (clearMask == 0) return;

        try (MemoryStack stack = MemoryStack.stackPush()) {
            if ((clearMask & GL_COLOR_BUFFER_BIT) != 0) {
                FloatBuffer color = stack.floats(red, green, blue, alpha);
                boolean clearTex = VeilRenderSystem.clearTextureSupported();
                for (int buffer : buffers) {
                    // Entries are GL_COLOR_ATTACHMENTn enums, so GL_COLOR_ATTACHMENT0 + 2 gives
                    // index 2; indices the fbo has no attachment for are skipped.
                    int i = buffer - GL_COLOR_ATTACHMENT0;
                    if (!fbo.hasColorAttachment(i)) continue;
                    if (clearTex && fbo.isColorTextureAttachment(i)) {
                        // Only mip level 0 is cleared, with the RGBA float colour.
                        ARBClearTexture.glClearTexImage(fbo.getColorTextureAttachment(i).getId(), 0, GL_RGBA, GL_FLOAT, color);
                    } else {
                        ARBDirectStateAccess.glClearNamedFramebufferfv(fbo.getId(), GL_COLOR, i, color);
                    }
                }
            }

            // Depth and stencil are cleared through the bound framebuffer
            int depthStencilMask = clearMask & (GL_DEPTH_BUFFER_BIT | GL_STENCIL_BUFFER_BIT);
            // With no depth attachment, nothing is cleared here even if only the stencil bit is
            // set.
            if (depthStencilMask != 0 && fbo.hasDepthAttachment()) {
                clearDepthStencil(fbo.getId(), depth, depthStencilMask, stack);
            }
        }

        if (Minecraft.ON_OSX) {
            GL30C.glGetError();
        }
    }

    /**
     * Captures every piece of state it changes before changing it, so the caller's binding, masks,
     * scissor and clear depth are unchanged afterwards.
     */
    private static void clearDepthStencil(int fbo, float depth, int mask, MemoryStack stack) {
        int oldFbo = GL30C.glGetInteger(GL_FRAMEBUFFER_BINDING);
        boolean oldDepthMask = GL30C.glGetBoolean(GL_DEPTH_WRITEMASK);
        int oldStencilMask = GL30C.glGetInteger(GL_STENCIL_WRITEMASK);
        boolean scissor = GL30C.glIsEnabled(GL_SCISSOR_TEST);
        var oldDepth = stack.mallocFloat(1);
        GL30C.glGetFloatv(GL_DEPTH_CLEAR_VALUE, oldDepth);

        if (oldFbo != fbo) {
            GL30C.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, fbo);
        }
        // glClear obeys the write masks, so depth writes are forced on; -1 enables every stencil
        // bit.
        GL30C.glDepthMask(true);
        GL30C.glStencilMask(-1);
        // glClear is limited by the scissor box, so the test is switched off to clear the whole
        // buffer.
        if (scissor) GL30C.glDisable(GL_SCISSOR_TEST);
        GL30C.glClearDepth(depth);
        GL30C.glClear(mask);
        GL30C.glClearDepth(oldDepth.get(0));
        if (scissor) GL30C.glEnable(GL_SCISSOR_TEST);
        GL30C.glStencilMask(oldStencilMask);
        GL30C.glDepthMask(oldDepthMask);
        if (oldFbo != fbo) {
            GL30C.glBindFramebuffer(GL_DRAW_FRAMEBUFFER, oldFbo);
        }
    }
}
