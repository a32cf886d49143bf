package io.github.ocelot.glslprocessor.api.node.variable;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslGetArrayNode: expression[index]. */
public class GlslGetArrayNode implements GlslNode {
    private GlslNode expression;
    private final GlslNode index;

    public GlslGetArrayNode(GlslNode expression, GlslNode index) {
        this.expression = expression;
        this.index = index;
    }

    public GlslNode getExpression() { return expression; }
    public void setExpression(GlslNode expression) { this.expression = expression; }
    public GlslNode getIndex() { return index; }

    public String toSourceString() { return expression.toSourceString() + "[" + index.toSourceString() + "]"; }
}
