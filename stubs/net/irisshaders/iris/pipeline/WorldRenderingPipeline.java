package net.irisshaders.iris.pipeline;

/** Stand-in for Iris's WorldRenderingPipeline: any pipeline, shader pack or not. */
public interface WorldRenderingPipeline {
}
