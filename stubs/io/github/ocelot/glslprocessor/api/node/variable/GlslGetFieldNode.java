package io.github.ocelot.glslprocessor.api.node.variable;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslGetFieldNode: expression.field. */
public class GlslGetFieldNode implements GlslNode {
    private GlslNode expression;
    private final String field;

    public GlslGetFieldNode(GlslNode expression, String field) {
        this.expression = expression;
        this.field = field;
    }

    public GlslNode getExpression() { return expression; }
    public void setExpression(GlslNode expression) { this.expression = expression; }

    public String toSourceString() { return expression.toSourceString() + "." + field; }
}
