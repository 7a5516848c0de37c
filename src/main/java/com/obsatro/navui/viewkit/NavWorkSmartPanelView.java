package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * View model for views showing a smart panel with items.
 */
public interface NavWorkSmartPanelView extends NavView<NavWorkSmartPanelView.Attributes> {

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

    /**
     * Attributes for views extending NavWorkSmartPanelView.
     */
    public enum Attributes implements Model$Attributes
    {
        /** (Boolean) If panel is set to be on screen or not. */
        IS_ON_SCREEN(Boolean.class),

        /**
         * (Visibility) Defines if panel is shown, hidden or invisible on
         * screen.
         */
        VISIBILITY(com.obsatro.navui.viewkit.Visibility.class),

        /**
         * (NavWorkSmartPanelView.Orientation) Defines if panel is shown in
         * landscape or portrait orientation.
         */
        ORIENTATION(NavWorkSmartPanelView.Orientation.class);

        private final Class<?> type;

        private Attributes(final Class<?> type)
        {
            this.type = type;
        }

        /**
         * Returns the class given at declaration. For VISIBILITY this is the viewkit Visibility, not
         * the controlport one used for item badges.
         */
        @Override
        public Class<?> getType()
        {
            return this.type;
        }
    }

    /**
     * Orientation of the panel.
     */
    public enum Orientation
    {
        /** Landscape orientation. */
        Landscape,

        /** Portrait orientation. */
        Portrait
    }
}
