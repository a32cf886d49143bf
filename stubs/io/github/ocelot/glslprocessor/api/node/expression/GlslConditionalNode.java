package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslConditionalNode: condition ? first : second. */
public class GlslConditionalNode implements GlslNode {
    private GlslNode condition;
    private final GlslNode first;
    private final GlslNode second;

    public GlslConditionalNode(GlslNode condition, GlslNode first, GlslNode second) {
        this.condition = condition;
        this.first = first;
        this.second = second;
    }

    public GlslNode getCondition() { return condition; }
    public void setCondition(GlslNode condition) { this.condition = condition; }
    public GlslNode getFirst() { return first; }
    public GlslNode getSecond() { return second; }

    public String toSourceString() {
        return condition.toSourceString() + " ? " + first.toSourceString() + " : " + second.toSourceString();
    }
}
