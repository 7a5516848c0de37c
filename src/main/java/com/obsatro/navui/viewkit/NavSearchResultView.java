package com.obsatro.navui.viewkit;

/**
 *  View component for a search result row.
 */
public interface NavSearchResultView extends NavView<NavSearchResultView$Attributes> {
}
