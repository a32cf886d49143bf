package io.github.ocelot.glslprocessor.api.node;

import java.util.List;

/** Stand-in for glsl-processor's GlslTree: the top-level nodes of a shader. */
public record GlslTree(List<GlslNode> getBody) {
    public String toSourceString() {
        String block = GlslNode.block(getBody);
        return block.substring(2, block.length() - 1);
    }
}
