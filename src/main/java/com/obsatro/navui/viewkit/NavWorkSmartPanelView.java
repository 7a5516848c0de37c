package com.obsatro.navui.viewkit;

/**
 * View model for views showing a smart panel with items.
 */
public interface NavWorkSmartPanelView extends NavView<NavWorkSmartPanelView$Attributes> {

    /**
     * Adds an item to the smart panel.
     *
     * @param item The item to add to the panel.
     */
    void addItem(NavWorkSmartItemView item);

    /**
     * Removes all items from the smart panel.
     */
    void removeAllItems();

    /**
     * Removes an item from the smart panel.
     *
     * @param id The ID of the item to remove.
     */
    void removeItem(String id);

    /**
     * Returns an item from the smart panel by its ID.
     *
     * @param id The ID of the item to return.
     * @return The item with the given ID or null if the ID is not valid.
     */
    NavWorkSmartItemView getItemById(String id);

    /**
     * Returns the item count in the smart panel view.
     *
     * @return The item count in the smart panel.
     */
    int getItemCount();
}
