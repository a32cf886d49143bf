package foundry.veil.impl.client.render.shader.program;

/** Stand-in for Veil's ShaderProgramImpl: its Wrapper. */
public class ShaderProgramImpl {
    public static class Wrapper {
        public void apply() {
        }

        public void clear() {
        }
    }
}
