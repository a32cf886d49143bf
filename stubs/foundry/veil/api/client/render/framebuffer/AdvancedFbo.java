package foundry.veil.api.client.render.framebuffer;

import static org.lwjgl.opengl.GL45C.*;

/** Stand-in for Veil's AdvancedFbo, read back from GL; clear is Veil's plain DSA clear. */
public interface AdvancedFbo {
    int getId();
    int getWidth();
    int getHeight();

    default boolean hasColorAttachment(int i) { return attachment(GL_COLOR_ATTACHMENT0 + i, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE) != GL_NONE; }
    default boolean isColorTextureAttachment(int i) { return attachment(GL_COLOR_ATTACHMENT0 + i, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE) == GL_TEXTURE; }
    default boolean hasDepthAttachment() { return attachment(GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE) != GL_NONE; }

    default AdvancedFboTextureAttachment getColorTextureAttachment(int i) {
        int id = attachment(GL_COLOR_ATTACHMENT0 + i, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
        return () -> id;
    }

    private int attachment(int attachment, int parameter) {
        return glGetNamedFramebufferAttachmentParameteri(getId(), attachment, parameter);
    }

    default void resolveToAdvancedFbo(AdvancedFbo target, int mask, int filtering) {
        glBlitNamedFramebuffer(getId(), target.getId(), 0, 0, getWidth(), getHeight(), 0, 0, target.getWidth(), target.getHeight(), mask, filtering);
    }

    default void clear(float red, float green, float blue, float alpha, float depth, int clearMask, int... buffers) {
        if ((clearMask & GL_COLOR_BUFFER_BIT) != 0) {
            for (int buffer : buffers) {
                glClearNamedFramebufferfv(getId(), GL_COLOR, buffer - GL_COLOR_ATTACHMENT0, new float[]{red, green, blue, alpha});
            }
        }
        if ((clearMask & GL_DEPTH_BUFFER_BIT) != 0) {
            glClearNamedFramebufferfv(getId(), GL_DEPTH, 0, new float[]{depth});
        }
    }

    static void unbind() {
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }
}
