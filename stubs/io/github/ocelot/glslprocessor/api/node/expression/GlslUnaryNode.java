package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslUnaryNode: a prefix operator and its expression. */
public class GlslUnaryNode implements GlslNode {
    private GlslNode expression;
    private final String operator;

    public GlslUnaryNode(GlslNode expression, String operator) {
        this.expression = expression;
        this.operator = operator;
    }

    public GlslNode getExpression() { return expression; }
    public void setExpression(GlslNode expression) { this.expression = expression; }

    /**
     * The operator always prints first, unlike glsl-processor, which prints postfix increments
     * after the expression.
     */
    public String toSourceString() { return operator + expression.toSourceString(); }
}
