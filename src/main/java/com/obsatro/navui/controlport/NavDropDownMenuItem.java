package com.obsatro.navui.controlport;

/**
 * A NavUI implementation of a dropdown menu item.
 */
public interface NavDropDownMenuItem extends NavControl<NavDropDownMenuItem$Attributes> {
}
