/*
 * Marker view interface typed by its attribute enum, adding no methods.
 */
package com.obsatro.navui.viewkit;

public interface NavSelectionItemView extends NavView<NavSelectionItemView$Attributes> {

}
