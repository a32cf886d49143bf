package foundry.veil.api.client.render.framebuffer;

/** Stand-in for Veil's texture attachment: its GL texture name. */
public interface AdvancedFboTextureAttachment {
    int getId();
}
