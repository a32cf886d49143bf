/*
 * Runs framebuffer code through real GL calls after startGame has made a Minecraft instance. The
 * clear test puts a DSA framebuffer and a wrapped RenderTarget through the same checks. The light
 * test checks what LightRenderer.render leaves in a target's depth attachment. The last test swaps
 * Minecraft's main render target and checks that dynamic buffers and light drawing turn off while
 * it is swapped and on again once it is back. The helpers read a 16x16 framebuffer back and build
 * expected arrays in the same layout, so every framebuffer they read is made 16x16.
 */
package net.mehvahdjukaar.veilbonk;

import com.mojang.blaze3d.pipeline.RenderTarget;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.framebuffer.AdvancedFbo;
import foundry.veil.api.client.render.light.renderer.LightRenderer;
import foundry.veil.impl.client.render.dynamicbuffer.DynamicBufferManager;
import foundry.veil.impl.client.render.framebuffer.DSAAdvancedFboImpl;
import foundry.veil.impl.client.render.wrapper.DSAVanillaAdvancedFboWrapper;

import java.util.List;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45C.*;

class FramebufferTest {
    @BeforeAll
    static void startGame() {
        // Constructs a Minecraft only when getInstance gives null, so a later call, as from
        // ShaderWrapperMixinTest, makes none while an instance exists.
        if (Minecraft.getInstance() == null) new Minecraft();
    }

    /** GL_NONE reads depth. */
    static float[] read(AdvancedFbo fbo, int buffer) {
        // Sets the read buffer and binds fbo as the read framebuffer only, leaving the draw
        // binding alone. It then reads the 16x16 pixels from the origin as floats: 256 values for
        // depth (one a pixel) or 1024 for a colour attachment (RGBA a pixel). The read binding
        // stays on fbo afterwards.
        glNamedFramebufferReadBuffer(fbo.getId(), buffer);
        glBindFramebuffer(GL_READ_FRAMEBUFFER, fbo.getId());
        float[] pixels = new float[buffer == GL_NONE ? 256 : 1024];
        glReadPixels(0, 0, 16, 16, buffer == GL_NONE ? GL_DEPTH_COMPONENT : GL_RGBA, GL_FLOAT, pixels);
        return pixels;
    }

    /**
     * Repeats one pixel's value over 16x16 pixels in the order read returns them: filled(0.25F)
     * gives 256 floats, and filled(r, g, b, a) gives 1024, where index 6 is value[6 % 4], the blue
     * of pixel 1.
     */
    static float[] filled(float... value) {
        float[] pixels = new float[16 * 16 * value.length];
        for (int i = 0; i < pixels.length; i++) pixels[i] = value[i % value.length];
        return pixels;
    }

    /**
     * Asks GL for one parameter of the depth attachment, such as its object type, name, component
     * type or bit size; a depth-stencil attachment also answers at GL_DEPTH_ATTACHMENT.
     */
    static int depth(AdvancedFbo fbo, int parameter) {
        return glGetNamedFramebufferAttachmentParameteri(fbo.getId(), GL_DEPTH_ATTACHMENT, parameter);
    }

    @Test
    void clearOnBothTypesFillsListedColourAttachmentsAndDepthWhateverTheMasksAndScissor() {
        // The DSA framebuffer gets a 24/8 depth-stencil renderbuffer and three colour attachments
        // (texture, renderbuffer, texture); the wrapped RenderTarget has one colour texture and a
        // depth texture.
        for (AdvancedFbo fbo : List.of(new DSAAdvancedFboImpl(16, 16, GL_DEPTH24_STENCIL8, false, true, false), new DSAVanillaAdvancedFboWrapper(new RenderTarget(16, 16)))) {
            fbo.clear(0.2F, 0.4F, 0.6F, 1, 1, GL_COLOR_BUFFER_BIT, GL_COLOR_ATTACHMENT0, GL_COLOR_ATTACHMENT1, GL_COLOR_ATTACHMENT3);
            // A mask of 0 must clear nothing, so the check below still expects the first clear's
            // colour, not white.
            fbo.clear(1, 1, 1, 1, 1, 0, GL_COLOR_ATTACHMENT0, GL_COLOR_ATTACHMENT1);
            // Neither clear may raise a GL error, even where a listed attachment is one the
            // framebuffer lacks.
            assertEquals(GL_NO_ERROR, glGetError());
            // Checks each colour attachment from 0 until hasColorAttachment turns false: three on
            // the DSA framebuffer, one on the wrapped target; 0.002 allows for the 8-bit channels.
            for (int i = 0; fbo.hasColorAttachment(i); i++) {
                assertArrayEquals(filled(0.2F, 0.4F, 0.6F, 1), read(fbo, GL_COLOR_ATTACHMENT0 + i), 0.002F);
            }
            // Binds another framebuffer and sets state that limits or redirects a glClear: depth
            // writes off, a stencil write mask of 0x0F, a 4x4 scissor and a clear depth of 0.75.
            // The checks after the clear expect all 256 depth values to be 0.25 regardless, and
            // each of these settings left as it was.
            int other = glCreateFramebuffers();
            glBindFramebuffer(GL_FRAMEBUFFER, other);
            glDepthMask(false);
            glStencilMask(0x0F);
            glEnable(GL_SCISSOR_TEST);
            glScissor(0, 0, 4, 4);
            glClearDepth(0.75);
            fbo.clear(0, 0, 0, 0, 0.25F, GL_DEPTH_BUFFER_BIT | GL_STENCIL_BUFFER_BIT);
            // 1e-6 allows for the rounding of fixed-point depth.
            assertArrayEquals(filled(0.25F), read(fbo, GL_NONE), 1e-6F);
            assertFalse(glGetBoolean(GL_DEPTH_WRITEMASK));
            assertEquals(0x0F, glGetInteger(GL_STENCIL_WRITEMASK));
            assertTrue(glIsEnabled(GL_SCISSOR_TEST));
            assertEquals(0.75F, glGetFloat(GL_DEPTH_CLEAR_VALUE));
            // read bound fbo as the read framebuffer only, so a draw binding other than the one
            // set above would have to come from the clear.
            assertEquals(other, glGetInteger(GL_DRAW_FRAMEBUFFER_BINDING));
            // Puts depth writes and the scissor test back before the next framebuffer and the
            // later tests.
            glDepthMask(true);
            glDisable(GL_SCISSOR_TEST);
        }
    }

    @Test
    void lightRenderGivesTheTargetTheSourceDepthFormatIfItHasOneThenCopiesDepth() {
        // i / 256 for i in 0..255 are all exact in a 32-bit float, so the depth read-back compares
        // with no tolerance.
        float[] values = new float[256];
        for (int i = 0; i < values.length; i++) values[i] = i / 256.0F;
        // false makes the target a 24/8 depth-stencil renderbuffer, true a 16-bit depth texture;
        // after the render, either must hold 32-bit float depth in the same kind of object.
        for (boolean texture : new boolean[]{false, true}) {
            AdvancedFbo source = new DSAAdvancedFboImpl(16, 16, GL_DEPTH_COMPONENT32F, true);
            // Uploads the values straight into the source's depth texture, found through the
            // attachment's object name.
            glTextureSubImage2D(depth(source, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME), 0, 0, 0, 16, 16, GL_DEPTH_COMPONENT, GL_FLOAT, values);
            AdvancedFbo target = new DSAAdvancedFboImpl(16, 16, texture ? GL_DEPTH_COMPONENT16 : GL_DEPTH24_STENCIL8, texture);
            // GL rejects a depth blit between framebuffers whose depth formats differ, so the
            // no-error check means the target was given the source's format before the copy.
            new LightRenderer(source).render(target);
            assertEquals(GL_NO_ERROR, glGetError());
            assertEquals(texture ? GL_TEXTURE : GL_RENDERBUFFER, depth(target, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE));
            assertEquals(GL_FLOAT, depth(target, GL_FRAMEBUFFER_ATTACHMENT_COMPONENT_TYPE));
            assertEquals(32, depth(target, GL_FRAMEBUFFER_ATTACHMENT_DEPTH_SIZE));
            assertArrayEquals(values, read(target, GL_NONE));
        }
        // A source with no depth attachment (format 0) and one colour texture: the target must
        // keep its 24-bit depth and 8-bit stencil, and GL ignores the depth bit of the blit here
        // rather than raising an error.
        AdvancedFbo target = new DSAAdvancedFboImpl(16, 16, GL_DEPTH24_STENCIL8, false);
        new LightRenderer(new DSAAdvancedFboImpl(16, 16, 0, false, true)).render(target);
        assertEquals(24, depth(target, GL_FRAMEBUFFER_ATTACHMENT_DEPTH_SIZE));
        assertEquals(8, depth(target, GL_FRAMEBUFFER_ATTACHMENT_STENCIL_SIZE));
        assertEquals(GL_NO_ERROR, glGetError());
    }

    @Test
    void swappedMainTargetDisablesDynamicBuffersAndSkipsLights() {
        Minecraft minecraft = Minecraft.getInstance();
        RenderTarget main = minecraft.mainRenderTarget;
        AdvancedFbo light = new DSAAdvancedFboImpl(16, 16, 0, false, true);
        // A one-element array so the anonymous renderer can count its calls; its render only
        // counts and draws nothing.
        int[] renders = {0};
        LightRenderer renderer = new LightRenderer(light) {
            @Override
            public void render(AdvancedFbo lightFbo) {
                renders[0]++;
            }
        };
        try {
            // Main, then a separate 16x16 target, then main again, so the last pass checks that
            // putting main back turns both features on again.
            for (RenderTarget target : List.of(main, new RenderTarget(16, 16), main)) {
                minecraft.mainRenderTarget = target;
                boolean swapped = target != main;
                renders[0] = 0;
                // The manager is built with one active buffer, yet isEnabled must be false while
                // the main target is swapped.
                assertEquals(!swapped, new DynamicBufferManager(1).isEnabled());
                assertEquals(!swapped, VeilRenderSystem.drawLights(renderer, light));
                assertEquals(swapped ? 0 : 1, renders[0]);
                // After a draw the light framebuffer must be the bound one; after a skip the
                // binding must be 0.
                assertEquals(swapped ? 0 : light.getId(), glGetInteger(GL_FRAMEBUFFER_BINDING));
            }
        } finally {
            // Restores the real main target even when an assertion fails, so later tests see it.
            minecraft.mainRenderTarget = main;
        }
    }
}
