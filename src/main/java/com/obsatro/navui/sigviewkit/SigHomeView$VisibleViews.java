package com.obsatro.navui.sigviewkit;

/**
 * Which of the home view's views are shown: all of them, only the interactive controls, only the
 * advanced lane guidance, or none.
 */
enum SigHomeView$VisibleViews {
    ALL,
    INTERACTIVE_CONTROLS,
    ADVANCED_LANE_GUIDANCE,
    NONE
}
