/*
 * Runs GLSLBracketFixer over the GLSL tree just before Veil's Sodium shader processor turns it
 * back into source text, then serializes it with the original toSourceString call.
 */
package net.mehvahdjukaar.veilbonk.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import foundry.veil.impl.client.render.shader.processor.SodiumShaderProcessor;

import io.github.ocelot.glslprocessor.api.node.GlslTree;

import net.mehvahdjukaar.veilbonk.GLSLBracketFixer;
import net.mehvahdjukaar.veilbonk.VeilBonk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SodiumShaderProcessor.class, remap = false)
public class SodiumShaderProcessorMixin {

    @WrapOperation(method = "modify", at = @At(value = "INVOKE", target = "Lio/github/ocelot/glslprocessor/api/node/GlslTree;toSourceString()Ljava/lang/String;"))
    private static String veilbonk$parenTernaries(GlslTree tree, Operation<String> original) {
        // The runFix result is ignored, so serialization goes ahead whether the fix applied or
        // not; any change has to be made to tree itself, because that same tree is serialized
        // next.
        VeilBonk.runFix("ternary parens", () -> GLSLBracketFixer.addTo(tree));
        return original.call(tree);
    }
}
