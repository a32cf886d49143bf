/*
 * Checks that setOverlay splits a packed overlay into u from the low 16 bits and v from the high
 * 16: 0x000A0003 gives 3 and 10.
 */
package net.mehvahdjukaar.veilbonk;

import foundry.veil.api.client.necromancer.render.NecromancerRenderer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class NecromancerRendererTest {
    @Test
    void overlayGivesLow16BitsAsUAndHigh16BitsAsV() {
        List<String> uvs = new ArrayList<>();
        NecromancerRenderer renderer = (u, v) -> uvs.add(u + "," + v);
        renderer.setOverlay(0x000A0003);
        // The high half 0xFFFF must come out as 65535, not -1, so it has to be read unsigned.
        renderer.setOverlay(0xFFFF0005);
        assertEquals(List.of("3,10", "5,65535"), uvs);
    }
}
