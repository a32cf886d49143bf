package net.mehvahdjukaar.veilbonk;

import com.mojang.blaze3d.pipeline.MainTarget;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VeilBonk {
    public static final Logger LOGGER = LoggerFactory.getLogger("Veil Bonk");
    /**
     * A concurrent set, so fixes may run and be disabled from several threads.
     */
    private static final Set<String> BROKEN_FIXES = ConcurrentHashMap.newKeySet();

    /**
     * A subclass of MainTarget still counts as not swapped, since this is an instanceof check.
     */
    public static boolean isMainTargetSwapped() {
        return !(Minecraft.getInstance().getMainRenderTarget() instanceof MainTarget);
    }

    /**
     * Runs a fix unless it failed before. A {@code LinkageError} is logged and turns the fix off
     * for the rest of the session.
     */
    public static boolean runFix(String fix, Runnable action) {
        if (BROKEN_FIXES.contains(fix)) return false; // Failed previously, don't bother.
        try {
            action.run();
            return true;
        } catch (LinkageError e) {
            BROKEN_FIXES.add(fix);
            LOGGER.error("Fix '{}' doesn't match this Veil or Iris version anymore, turning it off", fix, e);
            return false;
        }
    }

    /**
     * Whether a fix was turned off this session because it threw a {@code LinkageError}.
     */
    public static boolean isFixBroken(String fix) {
        return BROKEN_FIXES.contains(fix);
    }
}
