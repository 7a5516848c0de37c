package com.obsatro.navui.sigviewkit;

/**
 * We use click and long click events in {@link SigPanControlsView} to capture button click
 * actions.
 *
 */
enum PanControlsInteraction {
    /**
     * Long presses report a start and a stop, while plain clicks report once.
     */
    CLICK, LONG_CLICK_STARTED, LONG_CLICK_STOPPED
}
