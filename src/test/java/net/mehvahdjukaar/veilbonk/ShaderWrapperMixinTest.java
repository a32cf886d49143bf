/*
 * Checks what ShaderProgramImpl.Wrapper.apply and clear do to the read and draw framebuffer
 * bindings with Iris loaded. With an IrisRenderingPipeline built with true, apply binds the
 * pipeline's defaultFramebuffer to both, and clear puts back the pair that was bound when apply
 * first ran. Without such a pipeline, or while ShadowRenderer.ACTIVE is set, neither call changes
 * the bindings. Once the "iris framebuffer" fix is marked broken, apply binds Minecraft's main
 * target instead. The tests share Iris's pipeline manager and the shadow flag, so reset clears
 * both after each one.
 */
package net.mehvahdjukaar.veilbonk;

import foundry.veil.impl.client.render.shader.program.ShaderProgramImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.*;
import net.irisshaders.iris.shadows.ShadowRenderer;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.*;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45C.*;

class ShaderWrapperMixinTest {
    final PipelineManager manager = Iris.getPipelineManager();
    final ShaderProgramImpl.Wrapper shader = new ShaderProgramImpl.Wrapper();

    @BeforeAll
    static void startGame() {
        // Shares FramebufferTest's startup, which makes a Minecraft only if none exists, so both
        // classes use one instance.
        FramebufferTest.startGame();
    }

    /**
     * Binds read and draw separately and returns them as GL then reports them, in [read, draw]
     * order.
     */
    static List<Integer> bind(int read, int draw) {
        glBindFramebuffer(GL_READ_FRAMEBUFFER, read);
        glBindFramebuffer(GL_DRAW_FRAMEBUFFER, draw);
        return bindings();
    }

    static List<Integer> bindings() {
        return List.of(glGetInteger(GL_READ_FRAMEBUFFER_BINDING), glGetInteger(GL_DRAW_FRAMEBUFFER_BINDING));
    }

    @AfterEach
    void reset() {
        manager.pipeline = null;
        ShadowRenderer.ACTIVE = false;
    }

    @Test
    void applyBindsIrisDefaultFramebufferAndClearRestoresTheFirstSavedPair() {
        IrisRenderingPipeline pipeline = new IrisRenderingPipeline(true);
        manager.pipeline = pipeline;
        // Two new framebuffers, so the saved pair cannot be mistaken for 0 or for the Iris one.
        List<Integer> before = bind(glCreateFramebuffers(), glCreateFramebuffers());
        shader.apply();
        assertEquals(List.of(pipeline.defaultFramebuffer, pipeline.defaultFramebuffer), bindings());
        // A second apply over 0/0 must not replace the saved pair: the clear after it restores the
        // two framebuffers from before the first apply, not 0/0.
        bind(0, 0);
        shader.apply();
        shader.clear();
        assertEquals(before, bindings());
        // The first clear used up the saved pair, so a clear with nothing saved changes nothing,
        // and the next apply saves 0/0 afresh for its clear to restore.
        List<Integer> after = bind(0, 0);
        shader.clear();
        shader.apply();
        shader.clear();
        assertEquals(after, bindings());
    }

    @Test
    void applyBindsNothingWithoutAnOverridingIrisPipelineOutsideShadows() {
        // Four cases: no pipeline, a pipeline that is not an IrisRenderingPipeline, one built with
        // false, and one built with true while shadows render.
        for (Runnable setup : List.<Runnable>of(() -> {}, () -> manager.pipeline = new WorldRenderingPipeline() {},
                () -> manager.pipeline = new IrisRenderingPipeline(false), () -> {
                    manager.pipeline = new IrisRenderingPipeline(true);
                    ShadowRenderer.ACTIVE = true;
                })) {
            // Called here as well, so one case's pipeline or shadow flag does not carry into the
            // next.
            reset();
            setup.run();
            List<Integer> before = bind(glCreateFramebuffers(), glCreateFramebuffers());
            shader.apply();
            assertEquals(before, bindings());
            List<Integer> after = bind(0, 0);
            shader.clear();
            assertEquals(after, bindings());
        }
    }

    @Test
    void veilHandlerRunsOnceTheFixIsBroken() throws Exception {
        manager.pipeline = new IrisRenderingPipeline(true);
        // A NoSuchMethodError marks the "iris framebuffer" fix broken, as VeilBonkTest checks, so
        // its handling is off for the apply below.
        VeilBonk.runFix("iris framebuffer", () -> {
            throw new NoSuchMethodError();
        });
        // The broken set is private, so it is reached by reflection; the name is removed from it
        // afterwards, so later tests see the fix working again.
        Field broken = VeilBonk.class.getDeclaredField("BROKEN_FIXES");
        broken.setAccessible(true);
        try {
            bind(0, 0);
            shader.apply();
            int main = Minecraft.getInstance().getMainRenderTarget().frameBufferId;
            assertEquals(List.of(main, main), bindings());
        } finally {
            ((Set<?>) broken.get(null)).remove("iris framebuffer");
        }
    }
}
