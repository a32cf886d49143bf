package io.github.ocelot.glslprocessor.api.node.branch;

import io.github.ocelot.glslprocessor.api.node.GlslNode;

/** Stand-in for glsl-processor's GlslCaseLabelNode: a null condition is the default label. */
public record GlslCaseLabelNode(GlslNode getCondition) implements GlslNode {
    public boolean isDefault() { return getCondition == null; }

    public String toSourceString() { return isDefault() ? "default:" : "case " + getCondition.toSourceString() + ":"; }
}
