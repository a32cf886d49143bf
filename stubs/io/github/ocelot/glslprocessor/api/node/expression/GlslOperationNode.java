package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslOperationNode. */
public class GlslOperationNode extends GlslBinaryNode {
    public GlslOperationNode(GlslNode first, GlslNode second, String operator) {
        super(first, second, operator);
    }
}
