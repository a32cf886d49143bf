package net.irisshaders.iris.pipeline;

import java.util.Optional;

/** Stand-in for Iris's PipelineManager: the pipeline in use, null with none. */
public class PipelineManager {
    public WorldRenderingPipeline pipeline;

    public Optional<WorldRenderingPipeline> getPipeline() {
        return Optional.ofNullable(pipeline);
    }
}
