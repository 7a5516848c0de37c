package com.obsatro.navui.viewkit;

/**
 * An interface you use to access and control a view that shows a message and an action button.
 * 
 */
public interface NavButtonSearchResultView extends NavView<NavButtonSearchResultView$Attributes> {

}
