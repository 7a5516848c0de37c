/*
 * View contract keyed by the single-constant mock attribute enum.
 */
package com.obsatro.navui.viewkit;

public interface NavMockFreemiumPanelView extends NavView<NavMockFreemiumPanelView$Attributes> {
}
