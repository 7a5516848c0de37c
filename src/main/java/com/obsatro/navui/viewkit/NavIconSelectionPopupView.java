package com.obsatro.navui.viewkit;

/**
 * Represents the view which shows an icon panel with a list of objects which
 * can be picked from.
 */
public interface NavIconSelectionPopupView extends NavView<NavIconSelectionPopupView$Attributes> {
}
