package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslIfNode: if (expression) first, else second. */
public record GlslIfNode(GlslNode getExpression, List<GlslNode> getFirst, List<GlslNode> getSecond) implements GlslNode {
    public String toSourceString() {
        String source = "if (" + getExpression.toSourceString() + ") " + GlslNode.block(getFirst);
        return getSecond.isEmpty() ? source : source + " else " + GlslNode.block(getSecond);
    }
}
