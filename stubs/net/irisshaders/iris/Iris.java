package net.irisshaders.iris;

import net.irisshaders.iris.pipeline.PipelineManager;

/** Stand-in for Iris: its pipeline manager. */
public class Iris {
    private static final PipelineManager PIPELINE_MANAGER = new PipelineManager();

    public static PipelineManager getPipelineManager() {
        return PIPELINE_MANAGER;
    }
}
