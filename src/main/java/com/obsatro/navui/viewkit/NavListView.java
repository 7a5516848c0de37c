package com.obsatro.navui.viewkit;

import android.util.SparseBooleanArray;

import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model;

/**
 * An {@link NavListView} displays a list of items.
 */
public interface NavListView extends NavView<NavListView$Attributes> {

    /**
     * Gets the model with all
     * {@link NavButtonBarView$Attributes} attributes for the
     * {@link NavButtonBarView} which filters directive list.
     *
     * @return the model
     */
    Model<NavButtonBarView$Attributes> getButtonBarFilterModel();

    /**
     * Returns true if the specified item is currently selected.
     *
     * @param position the position of an item in the list.
     * @return true if the item is selected.
     */
    boolean isItemSelected(int position);

    /**
     * Sets the selection state to be true or false depending on the boolean value.
     *
     * @param position the position of an item in the list.
     * @param selected the state of the selection.
     */
    void setItemSelected(int position, boolean selected);

    /**
     * Sets the selection to the desired item position.
     *
     * @param position the position of an item in the list.
     */
    void setSelection(int position);

    /**
     * Scroll the list to the desired item position.
     *
     * @param position the position of an item in the list.
     */
    void smoothScrollToPosition(int position);

    /**
     * Gets the selected items in the list.
     *
     * @return the selected item positions.
     */
    SparseBooleanArray getSelectedItemPositions();

    /**
     * Sets the selection mode.
     *
     * @param selectionMode The selection mode.
     */
    void setSelectionMode(NavList.SelectionMode selectionMode);

}
