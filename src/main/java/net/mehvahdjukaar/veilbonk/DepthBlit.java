package net.mehvahdjukaar.veilbonk;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;

import java.nio.ByteBuffer;

import static org.lwjgl.opengl.GL45C.*;

public class DepthBlit {

    /**
     * Resolves the depth buffer of one FBO into another. If the sized depth formats of the two
     * depth attachments differ, the destination's depth attachment is first re-specified to the
     * source's format.
     *
     * @param from the source framebuffer to resolve depth from
     * @param to the target framebuffer to adjust and resolve depth to
     * @param filtering the filter type to use during the blit
     */
    public static void resolveDepthMatchingFormat(AdvancedFbo from, AdvancedFbo to, int filtering) {
        // A result of 0 means no depth attachment or an unrecognised bit depth; the destination is
        // then left as it is and only the blit runs.
        int wanted = sizedDepthFormat(from.getId());
        // A depth blit needs matching depth formats on both sides, so storage is re-specified only
        // when they differ.
        if (wanted != 0 && wanted != sizedDepthFormat(to.getId())) {
            respecifyDepth(to.getId(), wanted);
        }
        from.resolveToAdvancedFbo(to, GL_DEPTH_BUFFER_BIT, filtering);
    }

    /**
     * Maps the queried attachment sizes to a sized internal format. For example, 24 depth bits, 8
     * stencil bits and a non-float type give GL_DEPTH24_STENCIL8. Returns 0 with no attachment or
     * a depth size other than 16, 24 or 32.
     */
    private static int sizedDepthFormat(int fbo) {
        int type = glGetNamedFramebufferAttachmentParameteri(fbo, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
        if (type == GL_NONE) return 0;
        int depth = glGetNamedFramebufferAttachmentParameteri(fbo, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_DEPTH_SIZE);
        int stencil = glGetNamedFramebufferAttachmentParameteri(fbo, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_STENCIL_SIZE);
        boolean isFloat = glGetNamedFramebufferAttachmentParameteri(fbo, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_COMPONENT_TYPE) == GL_FLOAT;
        if (stencil > 0) {
            return isFloat ? GL_DEPTH32F_STENCIL8 : GL_DEPTH24_STENCIL8;
        }
        // Float depth without stencil always maps to 32F, whatever size is reported.
        if (isFloat) return GL_DEPTH_COMPONENT32F;
        return switch (depth) {
            case 16 -> GL_DEPTH_COMPONENT16;
            case 24 -> GL_DEPTH_COMPONENT24;
            case 32 -> GL_DEPTH_COMPONENT32;
            default -> 0;
        };
    }

    /**
     * Reallocates the attachment in place, keeping its name and size, so the old depth contents
     * become undefined. Attachment types other than renderbuffer and texture are left alone.
     */
    private static void respecifyDepth(int fbo, int format) {
        int type = glGetNamedFramebufferAttachmentParameteri(fbo, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE);
        int name = glGetNamedFramebufferAttachmentParameteri(fbo, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
        boolean hasStencil = format == GL_DEPTH32F_STENCIL8 || format == GL_DEPTH24_STENCIL8;
        if (type == GL_RENDERBUFFER) {
            int w = glGetNamedRenderbufferParameteri(name, GL_RENDERBUFFER_WIDTH);
            int h = glGetNamedRenderbufferParameteri(name, GL_RENDERBUFFER_HEIGHT);
            // The sample count is carried over so a multisampled renderbuffer stays multisampled.
            int samples = glGetNamedRenderbufferParameteri(name, GL_RENDERBUFFER_SAMPLES);
            glNamedRenderbufferStorageMultisample(name, samples, format, w, h);
            // Detaching from the combined point clears both depth and stencil. A plain depth
            // format then leaves no stale stencil attachment behind.
            glNamedFramebufferRenderbuffer(fbo, GL_DEPTH_STENCIL_ATTACHMENT, GL_RENDERBUFFER, 0);
            glNamedFramebufferRenderbuffer(fbo, hasStencil ? GL_DEPTH_STENCIL_ATTACHMENT : GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, name);
        } else if (type == GL_TEXTURE) {
            // no glTextureImage2D in GL core, so temporarily bind the texture to specify its base level
            int w = glGetTextureLevelParameteri(name, 0, GL_TEXTURE_WIDTH);
            int h = glGetTextureLevelParameteri(name, 0, GL_TEXTURE_HEIGHT);
            // Only the 2D binding of the active texture unit is saved and restored around the
            // re-specification.
            int old = glGetInteger(GL_TEXTURE_BINDING_2D);
            glBindTexture(GL_TEXTURE_2D, name);
            if (hasStencil) {
                // The data pointer is null, so nothing is uploaded; the format and type only have
                // to be a valid pair.
                glTexImage2D(GL_TEXTURE_2D, 0, format, w, h, 0, GL_DEPTH_STENCIL, GL_UNSIGNED_INT_24_8, (ByteBuffer) null);
            } else {
                glTexImage2D(GL_TEXTURE_2D, 0, format, w, h, 0, GL_DEPTH_COMPONENT, GL_FLOAT, (ByteBuffer) null);
            }
            glBindTexture(GL_TEXTURE_2D, old);
            // Same detach and reattach as for renderbuffers, so stencil stays attached only for
            // packed formats.
            glNamedFramebufferTexture(fbo, GL_DEPTH_STENCIL_ATTACHMENT, 0, 0);
            glNamedFramebufferTexture(fbo, hasStencil ? GL_DEPTH_STENCIL_ATTACHMENT : GL_DEPTH_ATTACHMENT, name, 0);
        }
    }

}
