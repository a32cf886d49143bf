package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;

import org.lwjgl.opengl.GL;

import static org.lwjgl.glfw.GLFW.*;

/** Stand-in for the game: opens a hidden GL 4.5 window; other mods may swap mainRenderTarget. */
public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name").startsWith("Mac");
    private static Minecraft instance;
    public RenderTarget mainRenderTarget;

    /**
     * The game's constructor takes a launch config and shows its window; this one takes no
     * arguments and keeps a 64 by 64 window hidden.
     */
    public Minecraft() {
        if (!glfwInit()) throw new IllegalStateException("GLFW can't start");
        glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 4);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 5);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
        long window = glfwCreateWindow(64, 64, "Minecraft", 0, 0);
        if (window == 0) throw new IllegalStateException("No GL 4.5 core context");
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        mainRenderTarget = new MainTarget(64, 64);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
