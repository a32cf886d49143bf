package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslReturnNode: return, with a value or none. */
public record GlslReturnNode(GlslNode getValue) implements GlslNode {
    public String toSourceString() { return getValue == null ? "return" : "return " + getValue.toSourceString(); }
}
