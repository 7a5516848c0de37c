package com.obsatro.navui.viewkit;


/**
 * Marker interface to access the status bar view.
 *
 */
public interface NavStatusBarView extends NavView<NavStatusBarView$Attributes> {
}
