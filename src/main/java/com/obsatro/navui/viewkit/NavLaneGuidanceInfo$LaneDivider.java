package com.obsatro.navui.viewkit;

/**
 * The divider beside a lane of a {@link NavLaneGuidanceInfo}.
 */
public enum NavLaneGuidanceInfo$LaneDivider {
    /** No divider. */
    NONE
}
