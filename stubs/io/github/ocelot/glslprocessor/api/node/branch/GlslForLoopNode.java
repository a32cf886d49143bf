package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslForLoopNode: the increment may be null. */
public record GlslForLoopNode(GlslNode getInit, GlslNode getCondition, GlslNode getIncrement, List<GlslNode> getBody) implements GlslNode {
    public String toSourceString() {
        return "for (" + getInit.toSourceString() + "; " + getCondition.toSourceString() + "; "
                + (getIncrement == null ? "" : getIncrement.toSourceString()) + ") " + GlslNode.block(getBody);
    }
}
