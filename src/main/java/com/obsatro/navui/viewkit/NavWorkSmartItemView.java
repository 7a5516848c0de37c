package com.obsatro.navui.viewkit;

/**
 * View model for views showing the content of a smart panel with items
 */
public interface NavWorkSmartItemView extends NavView<NavWorkSmartItemView$Attributes> {
}
