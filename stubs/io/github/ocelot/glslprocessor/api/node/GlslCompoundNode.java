package io.github.ocelot.glslprocessor.api.node;

import java.util.List;

/** Stand-in for glsl-processor's GlslCompoundNode: several nodes in one statement. */
public record GlslCompoundNode(List<GlslNode> toList) implements GlslNode {
    public String toSourceString() { return GlslNode.join(toList, ", "); }
}
