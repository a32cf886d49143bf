package net.minecraft.client.main;

import com.mojang.blaze3d.pipeline.RenderTarget;

import foundry.veil.api.client.necromancer.render.NecromancerRenderer;
import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.framebuffer.AdvancedFbo;
import foundry.veil.api.client.render.light.renderer.LightRenderer;
import foundry.veil.impl.client.render.dynamicbuffer.DynamicBufferManager;
import foundry.veil.impl.client.render.framebuffer.DSAAdvancedFboImpl;
import foundry.veil.impl.client.render.shader.processor.SodiumShaderProcessor;
import foundry.veil.impl.client.render.shader.processor.VanillaShaderProcessor;
import foundry.veil.impl.client.render.shader.program.ShaderProgramImpl;
import foundry.veil.impl.client.render.wrapper.DSAVanillaAdvancedFboWrapper;

import io.github.ocelot.glslprocessor.api.node.GlslTree;
import io.github.ocelot.glslprocessor.api.node.expression.*;
import io.github.ocelot.glslprocessor.api.node.function.GlslFunctionNode;
import io.github.ocelot.glslprocessor.api.node.variable.GlslVariableNode;

import java.util.*;

import net.irisshaders.iris.Iris;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import static org.lwjgl.opengl.GL45C.*;

/**
 * Stand-in for the game's start: run with the loader stand-in as the system class loader, it creates
 * Minecraft, makes one call of each job and prints which mixins were applied to which class.
 */
public class Main {
    /**
     * The game's main parses its launch arguments and runs the game loop. This one ignores args
     * and runs each step once, in order, printing the results. Later steps see the GL state and
     * the mainRenderTarget left by earlier ones.
     */
    public static void main(String[] args) {
        Minecraft minecraft = new Minecraft();
        AdvancedFbo main = new DSAVanillaAdvancedFboWrapper(minecraft.getMainRenderTarget());
        main.clear(0.2F, 0.4F, 0.6F, 1, 1, GL_COLOR_BUFFER_BIT, GL_COLOR_ATTACHMENT0);
        float[] color = new float[4];
        glGetTextureSubImage(main.getColorTextureAttachment(0).getId(), 0, 0, 0, 0, 1, 1, 1, GL_RGBA, GL_FLOAT, color);
        System.out.println("main target cleared to " + Arrays.toString(color));

        AdvancedFbo light = new DSAAdvancedFboImpl(64, 64, GL_DEPTH24_STENCIL8, false);
        LightRenderer lights = new LightRenderer(new DSAAdvancedFboImpl(64, 64, GL_DEPTH_COMPONENT32F, true));
        int depth = glGetNamedFramebufferAttachmentParameteri(light.getId(), GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME);
        System.out.printf("light depth format 0x%X", glGetNamedRenderbufferParameteri(depth, GL_RENDERBUFFER_INTERNAL_FORMAT));
        lights.render(light);
        System.out.printf(", after render 0x%X%n", glGetNamedRenderbufferParameteri(depth, GL_RENDERBUFFER_INTERNAL_FORMAT));

        for (RenderTarget target : List.of(new RenderTarget(64, 64), minecraft.getMainRenderTarget())) {
            minecraft.mainRenderTarget = target;
            System.out.println(target.getClass().getSimpleName() + ": dynamic buffers " + new DynamicBufferManager(1).isEnabled()
                    + ", lights " + VeilRenderSystem.drawLights(lights, light) + ", framebuffer " + glGetInteger(GL_FRAMEBUFFER_BINDING));
        }

        NecromancerRenderer necromancer = (u, v) -> System.out.println("overlay 0x000A0003: u " + u + ", v " + v);
        necromancer.setOverlay(0x000A0003);

        System.out.print(SodiumShaderProcessor.modify(new GlslTree(List.of(new GlslFunctionNode("void main()", List.of(new GlslAssignmentNode(new GlslVariableNode("x"),
                new GlslOperationNode(new GlslVariableNode("a"), new GlslConditionalNode(new GlslVariableNode("b"), new GlslVariableNode("c"), new GlslVariableNode("d")), "+"))))))));

        IrisRenderingPipeline pipeline = new IrisRenderingPipeline(true);
        Iris.getPipelineManager().pipeline = pipeline;
        ShaderProgramImpl.Wrapper shader = new ShaderProgramImpl.Wrapper();
        glBindFramebuffer(GL_READ_FRAMEBUFFER, minecraft.getMainRenderTarget().frameBufferId);
        System.out.print("Iris framebuffer " + pipeline.defaultFramebuffer + "; bound " + bindings());
        shader.apply();
        System.out.print(", after apply " + bindings());
        shader.clear();
        System.out.println(", after clear " + bindings());

        for (Class<?> target : List.of(DSAAdvancedFboImpl.class, DSAVanillaAdvancedFboWrapper.class, LightRenderer.class, DynamicBufferManager.class,
                VeilRenderSystem.class, NecromancerRenderer.class, SodiumShaderProcessor.class, VanillaShaderProcessor.class, ShaderProgramImpl.Wrapper.class)) {
            System.out.println(target.getName() + " <- " + Arrays.stream(target.getDeclaredMethods())
                    .map(method -> method.getAnnotation(MixinMerged.class)).filter(Objects::nonNull).map(MixinMerged::mixin).distinct().toList());
        }
    }

    private static String bindings() {
        return "read " + glGetInteger(GL_READ_FRAMEBUFFER_BINDING) + " draw " + glGetInteger(GL_DRAW_FRAMEBUFFER_BINDING);
    }
}
