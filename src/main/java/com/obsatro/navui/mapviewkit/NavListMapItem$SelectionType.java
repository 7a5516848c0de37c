package com.obsatro.navui.mapviewkit;

/**
 * Describes selection type which can be shown in this NavListMapItem.
 */
public enum NavListMapItem$SelectionType
{
    /** Draw a selection tick if checked. */
    TICK,
    /** Draw a cross icon for deletion. */
    DELETE,
    /** No selection graphic is drawn. */
    NO_SELECTION;
}
