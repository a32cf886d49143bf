package foundry.veil.impl.client.render.shader.program;

/** Stand-in for Veil's ShaderProgramImpl: its Wrapper, which Veil's Iris compat and this mod patch. */
public class ShaderProgramImpl {
    public static class Wrapper {
        public void apply() {
        }

        public void clear() {
        }
    }
}
