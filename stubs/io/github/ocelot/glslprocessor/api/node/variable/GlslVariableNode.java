package io.github.ocelot.glslprocessor.api.node.variable;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslVariableNode: printed as its text. */
public record GlslVariableNode(String text) implements GlslNode {
    public String toSourceString() { return text; }
}
