package com.obsatro.navui.viewkit;

/**
 * Represents a view which is used to display the arrival time and
 * estimated time of arrival relative to the clock or the alternative
 * route choice and delay.
 */
public interface NavEtaPanelView extends NavView<NavEtaPanelView$Attributes> {
}
