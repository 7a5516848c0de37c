package com.obsatro.navui.viewkit;

/**
 * The zoom view has two modes: toggle or zoom.
 */
public enum NavZoomView$ZoomViewGloveFriendlyState
{
    /** Toggle zoom view. */
    TOGGLE,
    
    /** Zoom view. */
    ZOOM,
}
