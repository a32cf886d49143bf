package foundry.veil.impl.client.render.dynamicbuffer;

/** Stand-in for Veil's DynamicBufferManager: enabled while any buffer is active. */
public class DynamicBufferManager {
    private final int activeBuffers;

    public DynamicBufferManager(int activeBuffers) {
        this.activeBuffers = activeBuffers;
    }

    public boolean isEnabled() {
        return activeBuffers != 0;
    }
}
