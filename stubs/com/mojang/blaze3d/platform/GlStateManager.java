package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL30C;

/** Stand-in for Minecraft's GlStateManager: the call this mod makes, straight to GL. */
public class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {
        GL30C.glBindFramebuffer(target, framebuffer);
    }
}
