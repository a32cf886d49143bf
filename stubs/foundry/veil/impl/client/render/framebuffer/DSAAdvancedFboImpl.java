package foundry.veil.impl.client.render.framebuffer;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;

import java.nio.ByteBuffer;

import static org.lwjgl.opengl.GL45C.*;

/** Stand-in for Veil's DSA framebuffer: colour textures or renderbuffers, and a depth format or 0. */
public class DSAAdvancedFboImpl implements AdvancedFbo {
    private final int id = glCreateFramebuffers();
    private final int width;
    private final int height;

    public DSAAdvancedFboImpl(int width, int height, int depthFormat, boolean depthTexture, boolean... colorTextures) {
        this.width = width;
        this.height = height;
        int[] drawBuffers = new int[colorTextures.length];
        for (int i = 0; i < drawBuffers.length; i++) {
            drawBuffers[i] = GL_COLOR_ATTACHMENT0 + i;
            // Every colour attachment is GL_RGBA8 here, whereas Veil builds each attachment with
            // the format configured for it.
            attach(drawBuffers[i], GL_RGBA8, colorTextures[i], GL_RGBA, GL_UNSIGNED_BYTE);
        }
        glNamedFramebufferDrawBuffers(id, drawBuffers);
        boolean stencil = depthFormat == GL_DEPTH24_STENCIL8 || depthFormat == GL_DEPTH32F_STENCIL8;
        if (depthFormat != 0) attach(stencil ? GL_DEPTH_STENCIL_ATTACHMENT : GL_DEPTH_ATTACHMENT, depthFormat, depthTexture,
                stencil ? GL_DEPTH_STENCIL : GL_DEPTH_COMPONENT, stencil ? GL_UNSIGNED_INT_24_8 : GL_FLOAT);
    }

    /** Textures are mutable (glTexImage2D), as the game makes them. */
    private void attach(int attachment, int internalFormat, boolean texture, int format, int type) {
        if (texture) {
            int name = glGenTextures();
            glBindTexture(GL_TEXTURE_2D, name);
            glTexImage2D(GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, (ByteBuffer) null);
            glBindTexture(GL_TEXTURE_2D, 0);
            glNamedFramebufferTexture(id, attachment, name, 0);
        } else {
            int name = glCreateRenderbuffers();
            glNamedRenderbufferStorage(name, internalFormat, width, height);
            glNamedFramebufferRenderbuffer(id, attachment, GL_RENDERBUFFER, name);
        }
    }

    public int getId() { return id; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override
    public void clear(float red, float green, float blue, float alpha, float depth, int clearMask, int... buffers) {
        AdvancedFbo.super.clear(red, green, blue, alpha, depth, clearMask, buffers);
    }
}
