package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

import java.util.List;

/** Stand-in for glsl-processor's GlslSwitchNode: its branches are case labels and statements. */
public record GlslSwitchNode(GlslNode getCondition, List<GlslNode> getBranches) implements GlslNode {
    public String toSourceString() { return "switch (" + getCondition.toSourceString() + ") " + GlslNode.block(getBranches); }
}
