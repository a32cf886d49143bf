package foundry.veil.impl.client.render.wrapper;

import com.mojang.blaze3d.pipeline.RenderTarget;

import foundry.veil.api.client.render.framebuffer.AdvancedFbo;

/** Stand-in for Veil's DSA view of a Minecraft RenderTarget. */
public class DSAVanillaAdvancedFboWrapper implements AdvancedFbo {
    private final RenderTarget target;

    public DSAVanillaAdvancedFboWrapper(RenderTarget target) {
        this.target = target;
    }

    public int getId() { return target.frameBufferId; }
    public int getWidth() { return target.width; }
    public int getHeight() { return target.height; }

    @Override
    public void clear(float red, float green, float blue, float alpha, float depth, int clearMask, int... buffers) {
        AdvancedFbo.super.clear(red, green, blue, alpha, depth, clearMask, buffers);
    }
}
