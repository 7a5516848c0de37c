package com.obsatro.navui.viewkit;

/**
 * View for hazmat classes selection.
 */
public interface NavHazmatView extends NavView<NavHazmatView$Attributes> {
}
