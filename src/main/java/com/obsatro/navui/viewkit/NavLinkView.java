package com.obsatro.navui.viewkit;

/**
 * A link view.
 */
public interface NavLinkView extends NavView<NavLinkView$Attributes> {
}
