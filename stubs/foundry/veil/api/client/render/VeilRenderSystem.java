package foundry.veil.api.client.render;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;
import foundry.veil.api.client.render.light.renderer.LightRenderer;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GLCapabilities;

import static org.lwjgl.opengl.GL30C.*;

/** Stand-in for Veil's VeilRenderSystem: the members this mod and the light pass use. */
public class VeilRenderSystem {
    public static boolean clearTextureSupported() {
        GLCapabilities caps = GL.getCapabilities();
        return caps.OpenGL44 || caps.GL_ARB_clear_texture;
    }

    public static boolean drawLights(LightRenderer renderer, AdvancedFbo lightFbo) {
        glBindFramebuffer(GL_FRAMEBUFFER, lightFbo.getId());
        renderer.render(lightFbo);
        return true;
    }
}
