package com.obsatro.navui.viewkit;

/**
 * A {@link NavBasicHomeView} is an interface you use to access and control a view that displays a
 * menu with a list of labeled menu items.
 */
public interface NavBasicHomeView extends NavView<NavBasicHomeView$Attributes> {

}
