package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslBitwiseNode: the expressions joined by the operator. */
public record GlslBitwiseNode(List<GlslNode> getExpressions, String operator) implements GlslNode {
    public String toSourceString() { return GlslNode.join(getExpressions, " " + operator + " "); }
}
