package net.irisshaders.iris.pipeline;

import static org.lwjgl.opengl.GL45C.*;

/** Stand-in for Iris's shader pack pipeline, with a real default framebuffer of its own. */
public class IrisRenderingPipeline implements WorldRenderingPipeline {
    public final int defaultFramebuffer = glCreateFramebuffers();
    private final boolean overrideShaders;

    public IrisRenderingPipeline(boolean overrideShaders) {
        this.overrideShaders = overrideShaders;
    }

    public boolean shouldOverrideShaders() { return overrideShaders; }
    public void bindDefault() { glBindFramebuffer(GL_FRAMEBUFFER, defaultFramebuffer); }
}
