package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;

import static org.lwjgl.opengl.GL11C.*;

/** Stand-in for Veil's LightRenderer: the depth resolve it makes before drawing lights. */
public class LightRenderer {
    private final AdvancedFbo source;

    public LightRenderer(AdvancedFbo source) {
        this.source = source;
    }

    public void render(AdvancedFbo lightFbo) {
        source.resolveToAdvancedFbo(lightFbo, GL_DEPTH_BUFFER_BIT, GL_NEAREST);
    }
}
