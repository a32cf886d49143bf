package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslWhileLoopNode. */
public record GlslWhileLoopNode(GlslNode getCondition, List<GlslNode> getBody) implements GlslNode {
    public String toSourceString() { return "while (" + getCondition.toSourceString() + ") " + GlslNode.block(getBody); }
}
