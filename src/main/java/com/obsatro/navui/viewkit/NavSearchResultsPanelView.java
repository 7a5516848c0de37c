package com.obsatro.navui.viewkit;

/**
 * View component for displaying search panel
 */
public interface NavSearchResultsPanelView extends NavView<NavSearchResultsPanelView$Attributes> {

    /**
     * Updates the height of the search online button.
     */
    public void updateSearchOnlineButtonHeight();

    /**
     * Get the number of visible columns shown by this view.
     * @return The number of columns.
     */
    public int getNumVisibleColumns();
}
