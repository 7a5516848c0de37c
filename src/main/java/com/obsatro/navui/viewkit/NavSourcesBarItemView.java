package com.obsatro.navui.viewkit;

/**
 * The representation of a menu item in the NavSourcesBarView.
 */
public interface NavSourcesBarItemView extends NavView<NavSourcesBarItemView$Attributes> {

}
