package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Part of the glsl-processor stand-in: first and second around an operator. */
public abstract class GlslBinaryNode implements GlslNode {
    private GlslNode first;
    private GlslNode second;
    private final String operator;

    GlslBinaryNode(GlslNode first, GlslNode second, String operator) {
        this.first = first;
        this.second = second;
        this.operator = operator;
    }

    public GlslNode getFirst() { return first; }
    public void setFirst(GlslNode first) { this.first = first; }
    public GlslNode getSecond() { return second; }
    public void setSecond(GlslNode second) { this.second = second; }

    public String toSourceString() { return first.toSourceString() + " " + operator + " " + second.toSourceString(); }
}
