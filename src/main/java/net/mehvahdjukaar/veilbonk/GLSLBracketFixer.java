/*
 * Walks a parsed GLSL tree and puts parentheses around conditional (ternary) expressions that are
 * operands of arithmetic, comparison, bitwise, unary, field-access or array-access nodes, or the
 * condition of another ternary. addTo feeds each top-level node to fix, which dispatches on node
 * type: operand slots go through wrap, while statement parts, assignment sides, call arguments and
 * loop or branch conditions are only recursed into, so a ternary directly in those places is left
 * as it is. wrap fixes the child first and then swaps a ternary for a variable node holding its
 * parenthesised source text. The tree is changed in place, and node types not listed are left
 * untouched.
 */
package net.mehvahdjukaar.veilbonk;

import io.github.ocelot.glslprocessor.api.node.GlslCompoundNode;
import io.github.ocelot.glslprocessor.api.node.GlslNode;
import io.github.ocelot.glslprocessor.api.node.GlslTree;
import io.github.ocelot.glslprocessor.api.node.branch.GlslCaseLabelNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslForLoopNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslIfNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslReturnNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslSwitchNode;
import io.github.ocelot.glslprocessor.api.node.branch.GlslWhileLoopNode;
import io.github.ocelot.glslprocessor.api.node.expression.GlslAssignmentNode;
import io.github.ocelot.glslprocessor.api.node.expression.GlslBitwiseNode;
import io.github.ocelot.glslprocessor.api.node.expression.GlslCompareNode;
import io.github.ocelot.glslprocessor.api.node.expression.GlslConditionalNode;
import io.github.ocelot.glslprocessor.api.node.expression.GlslOperationNode;
import io.github.ocelot.glslprocessor.api.node.expression.GlslUnaryNode;
import io.github.ocelot.glslprocessor.api.node.function.GlslFunctionNode;
import io.github.ocelot.glslprocessor.api.node.function.GlslInvokeFunctionNode;
import io.github.ocelot.glslprocessor.api.node.variable.GlslGetArrayNode;
import io.github.ocelot.glslprocessor.api.node.variable.GlslGetFieldNode;
import io.github.ocelot.glslprocessor.api.node.variable.GlslNewFieldNode;
import io.github.ocelot.glslprocessor.api.node.variable.GlslVariableNode;

import java.util.List;

public class GLSLBracketFixer {

    /**
     * Wraps conditional (ternary) expressions that are used as operands in brackets.
     */
    public static void addTo(GlslTree tree) {
        for (GlslNode node : tree.getBody()) {
            fix(node);
        }
    }

    /**
     * Each branch handles one node type; a ternary in a position that only calls fix, such as the
     * right side of x = a ? b : c, is never wrapped.
     */
    private static void fix(GlslNode node) {
        if (node instanceof GlslOperationNode op) {
            op.setFirst(wrap(op.getFirst()));
            op.setSecond(wrap(op.getSecond()));
        } else if (node instanceof GlslCompareNode cmp) {
            cmp.setFirst(wrap(cmp.getFirst()));
            cmp.setSecond(wrap(cmp.getSecond()));
        } else if (node instanceof GlslBitwiseNode bit) {
            // replaceAll writes the wrapped operands back into the node's own expression list.
            bit.getExpressions().replaceAll(GLSLBracketFixer::wrap);
        } else if (node instanceof GlslGetFieldNode field) {
            field.setExpression(wrap(field.getExpression()));
        } else if (node instanceof GlslGetArrayNode array) {
            array.setExpression(wrap(array.getExpression()));
            // The index is only fixed, because the square brackets already delimit it.
            fix(array.getIndex());
        } else if (node instanceof GlslConditionalNode cond) {
            cond.setCondition(wrap(cond.getCondition()));
            // The branches of a ternary are fixed but not wrapped; only its condition is, so p ? q
            // : r used as the condition becomes (p ? q : r) ? b : c.
            fix(cond.getFirst());
            fix(cond.getSecond());
        } else if (node instanceof GlslUnaryNode unary) {
            unary.setExpression(wrap(unary.getExpression()));
        } else if (node instanceof GlslAssignmentNode assign) {
            fix(assign.getFirst());
            fix(assign.getSecond());
        } else if (node instanceof GlslInvokeFunctionNode invoke) {
            fix(invoke.getHeader());
            fixAll(invoke.getParameters());
        } else if (node instanceof GlslNewFieldNode newField) {
            // The initializer is null for a declaration without one.
            if (newField.getInitializer() != null) fix(newField.getInitializer());
        } else if (node instanceof GlslReturnNode ret) {
            if (ret.getValue() != null) fix(ret.getValue());
        } else if (node instanceof GlslIfNode ifNode) {
            fix(ifNode.getExpression());
            fixAll(ifNode.getFirst());
            fixAll(ifNode.getSecond());
        } else if (node instanceof GlslForLoopNode loop) {
            fix(loop.getInit());
            fix(loop.getCondition());
            if (loop.getIncrement() != null) fix(loop.getIncrement());
            fixAll(loop.getBody());
        } else if (node instanceof GlslWhileLoopNode whileLoop) {
            fix(whileLoop.getCondition());
            fixAll(whileLoop.getBody());
        } else if (node instanceof GlslSwitchNode sw) {
            fix(sw.getCondition());
            fixAll(sw.getBranches());
        } else if (node instanceof GlslCaseLabelNode label) {
            // A default label has no condition to visit.
            if (!label.isDefault()) fix(label.getCondition());
        } else if (node instanceof GlslFunctionNode function) {
            // The body is null for a function with no body, which is skipped.
            if (function.getBody() != null) fixAll(function.getBody());
        } else if (node instanceof GlslCompoundNode compound) {
            fixAll(compound.toList());
        }
    }

    private static void fixAll(List<GlslNode> nodes) {
        for (GlslNode node : nodes) {
            fix(node);
        }
    }

    /**
     * Fixes the node before testing it, so ternaries nested inside are already parenthesised when
     * the source text is taken; once it is replaced, its children exist only as text and later
     * passes no longer reach them.
     */
    private static GlslNode wrap(GlslNode node) {
        fix(node);
        if (node instanceof GlslConditionalNode) {
            // For a ternary used as c ? 1.0 : 0.0 in a multiplication, the operand becomes a
            // variable node whose name is that ternary's source string inside parentheses.
            return new GlslVariableNode('(' + node.toSourceString() + ')');
        }

        return node;
    }
}
