package foundry.veil.api.client.necromancer.render;

/** Stand-in for Veil's NecromancerRenderer: the overlay setter and the uv it writes. */
public interface NecromancerRenderer {
    void setUv1(int u, int v);

    default void setOverlay(int packedOverlay) {
        setUv1(packedOverlay & 65535, packedOverlay >> 16);
    }
}
