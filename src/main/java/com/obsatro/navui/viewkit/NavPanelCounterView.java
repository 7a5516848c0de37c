/*
 * Declares the panel counter view, keyed by its attribute enum, and adds no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavPanelCounterView extends NavView<NavPanelCounterView$Attributes> {

}
