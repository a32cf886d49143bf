package com.bawnorton.mixinsquared;

/** Stand-in for MixinSquared's TargetHandler: the handler that {@link HandlerSelector} selects. */
public @interface TargetHandler {
    String mixin();

    String name();
}
