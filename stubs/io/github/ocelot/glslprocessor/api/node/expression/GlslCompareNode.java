package io.github.ocelot.glslprocessor.api.node.expression;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslCompareNode. */
public class GlslCompareNode extends GlslBinaryNode {
    public GlslCompareNode(GlslNode first, GlslNode second, String operator) {
        super(first, second, operator);
    }
}
