/*
 * Checks that both shader processors print a GLSL tree with conditional expressions in parentheses
 * exactly where they are an operand of another expression. tree() builds a main function that puts
 * the same b ? c : d into a binary operation, a comparison, a field access, an array index, a
 * unary minus, an if condition and a for condition. It also puts it in places where it must stay
 * bare: a whole assignment value and a function argument. A switch with a case label and a default
 * label is included as well. The expected text is compared whole, so indentation, semicolons and
 * line breaks must match too.
 */
package net.mehvahdjukaar.veilbonk;

import foundry.veil.impl.client.render.shader.processor.SodiumShaderProcessor;
import foundry.veil.impl.client.render.shader.processor.VanillaShaderProcessor;

import io.github.ocelot.glslprocessor.api.node.*;
import io.github.ocelot.glslprocessor.api.node.branch.*;
import io.github.ocelot.glslprocessor.api.node.expression.*;
import io.github.ocelot.glslprocessor.api.node.function.*;
import io.github.ocelot.glslprocessor.api.node.variable.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GLSLBracketFixerTest {
    static GlslNode v(String text) {
        return new GlslVariableNode(text);
    }

    /**
     * Returns a fresh node on each call, so no node object is shared between two places in the
     * tree.
     */
    static GlslNode ternary() {
        return new GlslConditionalNode(v("b"), v("c"), v("d"));
    }

    static GlslTree tree() {
        // Built anew for each processor, so changes one processor makes to its tree cannot reach
        // the other's input.
        return new GlslTree(List.of(new GlslFunctionNode("void main()", List.of(
                new GlslAssignmentNode(v("x"), new GlslOperationNode(v("a"), ternary(), "+")),
                new GlslAssignmentNode(v("x"), new GlslCompareNode(v("a"), ternary(), "<")),
                new GlslAssignmentNode(v("x"), new GlslGetFieldNode(ternary(), "y")),
                new GlslAssignmentNode(v("x"), new GlslGetArrayNode(ternary(), v("i"))),
                new GlslAssignmentNode(v("x"), new GlslUnaryNode(ternary(), "-")),
                new GlslIfNode(new GlslCompareNode(v("a"), ternary(), "=="), List.of(), List.of()),
                new GlslForLoopNode(new GlslNewFieldNode("int i", v("0")), new GlslCompareNode(v("i"), ternary(), "<"), null, List.of()),
                new GlslAssignmentNode(v("x"), ternary()),
                new GlslInvokeFunctionNode(v("f"), List.of(ternary())),
                new GlslSwitchNode(v("a"), List.of(new GlslCaseLabelNode(v("1")), new GlslCaseLabelNode(null)))))));
    }

    @Test
    void bothProcessorsWrapTernariesOnlyWhereTheyAreOperands() {
        // No indentation; each statement ends in a semicolon except those ending in a block or a
        // label, and the for loop's increment is empty.
        String expected = """
                void main() {
                x = a + (b ? c : d);
                x = a < (b ? c : d);
                x = (b ? c : d).y;
                x = (b ? c : d)[i];
                x = -(b ? c : d);
                if (a == (b ? c : d)) {
                }
                for (int i = 0; i < (b ? c : d); ) {
                }
                x = b ? c : d;
                f(b ? c : d);
                switch (a) {
                case 1:
                default:
                }
                }
                """;
        assertEquals(expected, SodiumShaderProcessor.modify(tree()));
        assertEquals(expected, VanillaShaderProcessor.modify(tree()));
    }
}
