package com.obsatro.navui.viewkit;

/**
 * Orientation of the panel.
 */
public enum NavWorkSmartPanelView$Orientation
{
    /** Landscape orientation. */
    Landscape,

    /** Portrait orientation. */
    Portrait
}
