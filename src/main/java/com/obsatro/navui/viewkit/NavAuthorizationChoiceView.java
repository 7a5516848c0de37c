package com.obsatro.navui.viewkit;

/**
 * This interface provides the main interface to create a view of login choices.
 */
public interface NavAuthorizationChoiceView extends NavView<NavAuthorizationChoiceView$Attributes> {

}
