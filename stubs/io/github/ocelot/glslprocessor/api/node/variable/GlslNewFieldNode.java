package io.github.ocelot.glslprocessor.api.node.variable;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslNewFieldNode: a declaration with an optional initializer. */
public record GlslNewFieldNode(String declaration, GlslNode getInitializer) implements GlslNode {
    public String toSourceString() { return getInitializer == null ? declaration : declaration + " = " + getInitializer.toSourceString(); }
}
