package net.irisshaders.iris.shadows;

/** Stand-in for Iris's ShadowRenderer: whether the shadow pass is running. */
public class ShadowRenderer {
    public static boolean ACTIVE;
}
