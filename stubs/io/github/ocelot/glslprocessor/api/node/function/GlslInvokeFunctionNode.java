package io.github.ocelot.glslprocessor.api.node.function;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslInvokeFunctionNode: a call. */
public record GlslInvokeFunctionNode(GlslNode getHeader, List<GlslNode> getParameters) implements GlslNode {
    public String toSourceString() { return getHeader.toSourceString() + "(" + GlslNode.join(getParameters, ", ") + ")"; }
}
