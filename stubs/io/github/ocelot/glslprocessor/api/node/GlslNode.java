package io.github.ocelot.glslprocessor.api.node;

import java.util.List;

/** Stand-in for glsl-processor's GlslNode: a GLSL syntax tree node that prints itself as source. */
public interface GlslNode {
    String toSourceString();

    static String join(List<GlslNode> nodes, String separator) {
        return String.join(separator, nodes.stream().map(GlslNode::toSourceString).toList());
    }

    /** One statement a line, ended with a semicolon unless it ends in a block or is a label. */
    static String block(List<GlslNode> nodes) {
        StringBuilder source = new StringBuilder("{\n");
        for (GlslNode node : nodes) {
            String statement = node.toSourceString();
            source.append(statement).append(statement.endsWith("}") || statement.endsWith(":") ? "\n" : ";\n");
        }
        return source.append("}").toString();
    }
}
