package com.obsatro.navui.sigviewkit;

/**
 * Both values are mapped onto the pan controls by bindPanControls.
 */
public enum SigBaseMapView$PanControls$Alias {
    /** Listener to be set if interested in pan interaction. */
    PAN_CONTROLS_INTERACTION_LISTENER,
    /** Visibility of the pan controls. */
    PAN_CONTROLS_VISIBILITY
}
