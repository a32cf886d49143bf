package com.mojang.blaze3d.pipeline;

import java.nio.ByteBuffer;

import static org.lwjgl.opengl.GL45C.*;

/** Stand-in for Minecraft's RenderTarget: a real GL framebuffer with a colour and a depth texture. */
public class RenderTarget {
    public final int width;
    public final int height;
    public final int frameBufferId = glCreateFramebuffers();

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        int color = glCreateTextures(GL_TEXTURE_2D);
        // Colour storage here is immutable (glTextureStorage2D), while Minecraft allocates its
        // colour texture with glTexImage2D.
        glTextureStorage2D(color, 1, GL_RGBA8, width, height);
        glNamedFramebufferTexture(frameBufferId, GL_COLOR_ATTACHMENT0, color, 0);
        int depth = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, depth);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH_COMPONENT, width, height, 0, GL_DEPTH_COMPONENT, GL_FLOAT, (ByteBuffer) null);
        glBindTexture(GL_TEXTURE_2D, 0);
        glNamedFramebufferTexture(frameBufferId, GL_DEPTH_ATTACHMENT, depth, 0);
    }
}
