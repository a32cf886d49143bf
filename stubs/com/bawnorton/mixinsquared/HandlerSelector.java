package com.bawnorton.mixinsquared;

import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.selectors.*;
import org.spongepowered.asm.mixin.injection.selectors.ITargetSelectorDynamic.SelectorId;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.util.Annotations;

/**
 * Stand-in for MixinSquared's {@code @MixinSquared:Handler} selector: the handler that the mixin
 * named by the injector's {@link TargetHandler} merged into the target.
 */
@SelectorId(namespace = "MixinSquared", value = "Handler")
public record HandlerSelector(String mixin, String name) implements ITargetSelectorDynamic {
    public static HandlerSelector parse(String input, ISelectorContext context) {
        AnnotationNode handler = Annotations.getInvisible((MethodNode) context.getMethod(), TargetHandler.class);
        return new HandlerSelector(Annotations.getValue(handler, "mixin"), Annotations.getValue(handler, "name"));
    }

    public <TNode> MatchResult match(ElementNode<TNode> node) {
        MethodNode method = node.getMethod();
        AnnotationNode merged = method != null ? Annotations.getVisible(method, MixinMerged.class) : null;
        return merged != null && mixin.equals(Annotations.getValue(merged, "mixin")) && method.name.endsWith("$" + name)
                ? MatchResult.EXACT_MATCH : MatchResult.NONE;
    }

    public ITargetSelector next() { return null; }
    public ITargetSelector configure(Configure request, String... args) { return this; }
    public ITargetSelector validate() { return this; }
    public ITargetSelector attach(ISelectorContext context) { return this; }
    public int getMinMatchCount() { return 0; }
    public int getMaxMatchCount() { return 1; }
}
