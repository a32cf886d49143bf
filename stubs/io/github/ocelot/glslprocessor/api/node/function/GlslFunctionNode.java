package io.github.ocelot.glslprocessor.api.node.function;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslFunctionNode: a header and a body, null for a prototype. */
public record GlslFunctionNode(String header, List<GlslNode> getBody) implements GlslNode {
    public String toSourceString() { return getBody == null ? header : header + " " + GlslNode.block(getBody); }
}
