package com.obsatro.navui.viewkit;

/**
 * A {@link NavButtonBarView} is an interface you use to access and control a
 * view that displays a bar of directive buttons.
 *
 */
public interface NavButtonBarView extends NavView<NavButtonBarView$Attributes> {

}
