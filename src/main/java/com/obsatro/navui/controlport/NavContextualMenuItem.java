package com.obsatro.navui.controlport;

/**
 * A NavUI implementation of a contextual menu item.
 */
public interface NavContextualMenuItem extends NavControl<NavContextualMenuItem$Attributes> {
}
