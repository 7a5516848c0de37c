package com.obsatro.navui.viewkit;

/**
 * View that contains checkbox with single line of text.
 */
public interface NavSingleLineCheckboxView extends NavView<NavSingleLineCheckboxView$Attributes> {

}
