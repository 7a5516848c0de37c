package com.obsatro.navui.viewkit;

/**
 * A view that shows an lists all instruction elements.
 * 
 */
public interface NavListInstructionsItemView extends NavView<NavListInstructionsItemView$Attributes> {
}
