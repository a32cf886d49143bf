package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslUnaryNode: a prefix operator and its expression. */
public record GlslUnaryNode(GlslNode getExpression, String operator) implements GlslNode {
    public String toSourceString() { return operator + getExpression.toSourceString(); }
}
