package foundry.veil.impl.client.render.shader.processor;

import io.github.ocelot.glslprocessor.api.node.GlslTree;

/** Stand-in for Veil's VanillaShaderProcessor: prints the processed tree as source. */
public class VanillaShaderProcessor {
    public static String modify(GlslTree tree) {
        return tree.toSourceString();
    }
}
