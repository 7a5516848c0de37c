package com.obsatro.navui.viewkit;

import android.content.Context;

import com.obsatro.navui.util.Theme;

/** Enumeration of indications for the alert state of the speed view. */
public enum NavSpeedBubbleView$SpeedingState {

    /** Indication for not speeding. */
    NOT_SPEEDING(R$attr.notSpeedingColor),

    /** First position to indicate speeding. */
    SPEEDING_STAGE_ONE(R$attr.speedingStageOneColor),

    /** Second position to indicate speeding. */
    SPEEDING_STAGE_TWO(R$attr.speedingStageTwoColor);

    /**
     * A theme attribute id, not a color; getColor resolves it to a color.
     */
    private int colorAttr;
    private int cachedColor;
    private boolean colorResolved;

    private NavSpeedBubbleView$SpeedingState(final int colorAttr) {
        this.colorAttr = colorAttr;
    }

    /**
     * Enum constants are shared process-wide, so the cache is too. Only the first call's context
     * is used, and later calls return the cached color whatever context they pass.
     */
    public final int getColor(final Context context) {
        // Resolve the theme color once and cache it
        if (!colorResolved) {
            cachedColor = Theme.getColor(context, colorAttr, 0);
            colorResolved = true;
        }

        return cachedColor;
    }
}
