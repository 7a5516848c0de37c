package com.obsatro.navui.sigappkit.controllers;

/**
 * Capabilities of the {@link PanControlsVisibilityController}. Evaluated during construction of
 * {@link PanControlsVisibilityController}.
 */
public enum PanControlsVisibilityController$ControllerCapabilities {
    /**
     * Each constant maps to exactly one listener in createListeners. A constant with no case there
     * makes construction throw.
     */
    HIDE_CONTROLS_ON_NON_INTERACTIVE_MODE, // if set hides pan controls if non interactive mode is active
    HIDE_CONTROLS_ON_MAP_CONTEXT_POPUP_ACTIVE, // if set hides pan controls if map context popup is active
    DONT_SHOW_CONTROLS_IF_NOT_IN_OVERVIEW_MODE; // if set shows pan controls only in overview mode
}
