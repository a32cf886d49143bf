package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslAssignmentNode: first = second. */
public record GlslAssignmentNode(GlslNode getFirst, GlslNode getSecond) implements GlslNode {
    public String toSourceString() { return getFirst.toSourceString() + " = " + getSecond.toSourceString(); }
}
