package com.obsatro.navui.controlport;

import android.util.SparseBooleanArray;

/**
 * A NavUI contextual menu interface.
 */
public interface NavContextualMenu extends NavControl<NavContextualMenu$Attributes> {

    /**
     * Sets the selection mode of the contextual menu.
     */
    void setSelectionMode(NavList.SelectionMode selectionMode);

    /**
     * Get the button with the current text. This button can be used to set an icon or a
     * longClickListener.
     * @return NavButton with the current text.
     */
    NavButton getButton();

    /**
     * This method will return if the current contextual menu item is selected.
     * @param index Index of checkable item.
     * @return true if the item is selected
     */
    boolean isItemSelected(int index);

    /**
     * This method will update the selection state of the current contextual menu item.
     * @param item Index of checkable item.
     * @param selected State of checkable item.
     */
    public void setItemSelected(int item, boolean selected);

    /**
     * get the item count.
     * @return nr of items in the menu.
     */
    int getItemCount();

    /**
     * get the visible item count.
     * @return nr of items visible in the menu.
     */
    int getVisibleItemCount();

    /**
     * This method will return the position indices of the currently selected contextual menu
     * items.
     * @return SparseBooleanArray containing the indices of the selected items.
     */
    SparseBooleanArray getSelectedItemPositions();


     /**
     * Measure the width of this contextual menu.
     * @return The width.
     */
    int measureCompactWidth();

    /**
     * Method will end the current sub menu, and return to the previous menu.
     * @return false if this call has no effect
     */
    boolean previousMenu();

    /**
     * Returns true if this contextual menu is the root menu in the sequence of contextual menus
     * and therefore does not have a parent menu.
     *
     * @return True if this contextual menu is the root menu. False if there is a parent menu.
     */
    boolean isRootMenu();

}
