package com.obsatro.navui.util;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemContext;

/**
 * Utility methods for Chromestate behavior management.
 *
 */
public final class ChromeStateUtils {

    /**
     * Throws so that even reflective construction fails, since the class has only static methods.
     */
    private ChromeStateUtils() {
        throw new AssertionError();
    }

    /**
     * Set back button behavior only.
     *
     * @param aContext the application context.
     * @param aMode the mode
     */
    public static void setBackModeAndMerge(final AppContext aContext, final SystemContext.ChromeState.Mode aMode) {
        // A null chrome state leaves the system port untouched. Each helper sets only its own
        // behaviour on a fresh state before merging.
        final SystemContext.ChromeState chromeState = aContext.getSystemPort().createChromeState();
        if (chromeState != null) {
            chromeState.setBackBehaviour(aMode);
            aContext.getSystemPort().mergeChromeState(chromeState);
        }
    }

    /**
     * Set map behavior only.
     *
     * @param aContext the application context.
     * @param aMode the mode
     */
    public static void setMapModeAndMerge(final AppContext aContext, final SystemContext.ChromeState.Mode aMode) {
        final SystemContext.ChromeState chromeState = aContext.getSystemPort().createChromeState();
        if (chromeState != null) {
            chromeState.setMapBehaviour(aMode);
            aContext.getSystemPort().mergeChromeState(chromeState);
        }
    }

    /**
     * Set both back navigation button and map mode to same mode.
     *
     * @param aContext the application context.
     * @param aMode the mode.
     */
    public static void setBackAndMapModeAndMerge(final AppContext aContext, final SystemContext.ChromeState.Mode aMode) {
        // Both behaviours are set on one state and merged in a single call.
        final SystemContext.ChromeState chromeState = aContext.getSystemPort().createChromeState();
        if (chromeState != null) {
            chromeState.setBackBehaviour(aMode);
            chromeState.setMapBehaviour(aMode);
            aContext.getSystemPort().mergeChromeState(chromeState);
        }
    }
}
