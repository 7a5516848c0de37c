package com.obsatro.navui.viewkit;

/**
 * Pane view for displaying search provider details to the user.
 */
public interface NavSearchProviderDetailView extends NavView<NavSearchProviderDetailView$Attributes> {
}
